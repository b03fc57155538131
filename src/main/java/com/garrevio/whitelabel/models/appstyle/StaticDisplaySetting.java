/*
 * One style setting; each key's reader uses whichever typed value applies.
 */
package com.garrevio.whitelabel.models.appstyle;

public class StaticDisplaySetting {
    public String stringValue;
    public boolean boolValue;
    public double doubleValue;
}
