/*
 * Holds one Android colour int, the value AppStyle stores per key.
 */
package com.garrevio.whitelabel.models.appstyle;

public class Colour {
    public int color;
}
