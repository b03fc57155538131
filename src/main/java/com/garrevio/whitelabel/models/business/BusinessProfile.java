/*
 * Business flags; useGdkStyle switches the store rows to collection times.
 */
package com.garrevio.whitelabel.models.business;

public class BusinessProfile {
    public boolean useGdkStyle;
}
