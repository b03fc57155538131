package com.garrevio.whitelabel.models.appstyle;

import java.util.Map;

/**
 * The app's look, keyed by the integer keys that StyleSettings reads from resources.
 */
public class AppStyle {
    public Map<Integer, Colour> colours;
    public Map<Integer, String> imageScaledPaths;
    public Map<Integer, StaticDisplaySetting> staticDisplaySettings;
}
