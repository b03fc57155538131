/*
 * Checks how StyleSettings picks values from an AppStyle. A colour comes from the style's map when
 * its key is present and from a bundled resource colour otherwise, and building a StyleSettings
 * also changes the colour that the static getNotificationColor returns. The second test fills the
 * style's maps after the settings object exists, so it also shows that the getters read the maps
 * when they are called.
 */
package com.garrevio.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.garrevio.threestar.R;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.appstyle.Colour;
import com.garrevio.whitelabel.models.appstyle.StaticDisplaySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StyleSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void coloursComeFromTheStyleOrTheBundledFallback() {
        // Runs before any StyleSettings is built in this test, giving the colour as it stands
        // before that.
        assertEquals(Color.RED, StyleSettings.getNotificationColor(context));
        AppStyle style = new AppStyle();
        style.colours = new HashMap<>();
        Colour lighter = new Colour();
        lighter.color = Color.CYAN;
        // Key 2 is where colorBaseLighter looks, per the assertions below.
        style.colours.put(2, lighter);

        StyleSettings settings = new StyleSettings(context, style);
        assertEquals(Color.CYAN, (int) settings.colorBaseLighter.getColor());
        // colorBaseDark's key is absent from the map, so it falls back to the bundled colour.
        assertEquals(ContextCompat.getColor(context, R.color.color_id_1), (int) settings.colorBaseDark.getColor());
        // Building the settings above made the style's lighter colour the notification colour.
        assertEquals(Color.CYAN, StyleSettings.getNotificationColor(context));

        // A null style sends every colour to its fallback, and the notification colour follows
        // colorBaseLighter's fallback.
        settings = new StyleSettings(context, null);
        assertEquals(ContextCompat.getColor(context, R.color.color_id_2), (int) settings.colorBaseLighter.getColor());
        assertEquals(ContextCompat.getColor(context, R.color.color_id_2), StyleSettings.getNotificationColor(context));
    }

    @Test
    public void fontsImagesAndFlagsComeFromTheStyle() {
        AppStyle style = new AppStyle();
        style.imageScaledPaths = new HashMap<>();
        style.staticDisplaySettings = new HashMap<>();
        // With empty maps, no corner override, no custom tab icons and the normal splash logo are
        // expected.
        StyleSettings settings = new StyleSettings(context, style);
        assertNull(settings.getSearchFieldCorners());
        assertFalse(settings.usesCustomTabIconStyle());
        assertEquals(settings.imageSplashLogo.key, settings.getSplashLogoResId());

        style.imageScaledPaths.put(settings.imageSplashLogo.key, "logo@2x.png");
        put(style, settings.fontBold.key, "Serif-Bold", false, 0);
        // The corner value counts only when its flag is set, so 8.0 with false still yields null.
        put(style, settings.searchFieldCornersOverride.key, null, false, 8.0);
        // The match is case-sensitive: "Brew_Dog" is rejected and "brew_dog" below is accepted.
        put(style, settings.tabButtonIconStyle.key, "Brew_Dog", false, 0);
        put(style, settings.useLargeLogo.key, null, false, 0);
        // The path and the font name come straight from the maps.
        assertEquals("logo@2x.png", settings.imageSplashLogo.getImagePath());
        assertEquals("Serif-Bold", settings.fontBold.getFontName());
        assertNull(settings.getSearchFieldCorners());
        assertFalse(settings.usesCustomTabIconStyle());
        assertEquals(settings.imageSplashLogo.key, settings.getSplashLogoResId());

        put(style, settings.searchFieldCornersOverride.key, null, true, 8.0);
        put(style, settings.tabButtonIconStyle.key, "brew_dog", false, 0);
        put(style, settings.useLargeLogo.key, null, true, 0);
        // Once its flag is true, the same 8.0 becomes the corner value.
        assertEquals(8.0, settings.getSearchFieldCorners(), 0);
        assertTrue(settings.usesCustomTabIconStyle());
        // useLargeLogo's flag switches the splash logo to the large image's key.
        assertEquals(settings.imageSplashLogoLarge.key, settings.getSplashLogoResId());
    }

    private static void put(AppStyle style, int key, String stringValue, boolean boolValue, double doubleValue) {
        StaticDisplaySetting setting = new StaticDisplaySetting();
        setting.stringValue = stringValue;
        setting.boolValue = boolValue;
        setting.doubleValue = doubleValue;
        style.staticDisplaySettings.put(key, setting);
    }
}
