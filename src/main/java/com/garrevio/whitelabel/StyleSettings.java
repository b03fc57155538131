/*
 * Turns an AppStyle into typed lookups: each field pairs the style with an integer key read from
 * resources and reads that key from one of the style's maps when accessed. Colors come from the
 * colour map with a resource color as fallback, images from the scaled-path map, and fonts and
 * flags from the static display settings. The constructor builds every setting and stores the
 * resolved base-lighter color in default shared preferences, where the static getNotificationColor
 * can read it without a style. The helper methods turn flag entries into a corner size, an
 * icon-style choice and a splash logo choice.
 */
package com.garrevio.whitelabel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.garrevio.threestar.R;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.appstyle.StaticDisplaySetting;

public final class StyleSettings {
    public final ColorSetting colorBaseDark;
    public final ColorSetting colorBaseLighter;
    public final ColorSetting colorForeground;
    public final ColorSetting colorForegroundDarker;
    public final ColorSetting colorTabbarBackground;
    public final ColorSetting colorTabbarSelected;
    public final ColorSetting colorTabbarUnselected;
    public final ColorSetting colorListCategoryBackground;
    public final ColorSetting colorSegmentControl;
    public final ColorSetting colorNavigationBarTint;
    public final ColorSetting colorQuantityLabelBackground;
    public final ColorSetting colorHighlightIncompatibleItem;
    public final ColorSetting colorHighlightGlobalSearchResultItem;
    public final ColorSetting colorAddIcon;
    public final ColorSetting colorRemoveIcon;
    public final ColorSetting colorDisabledQuantityButton;
    public final ColorSetting colorNavBar;
    public final ColorSetting blueForStoreDetailsContainer;


    public final FontSetting fontRegular;
    public final FontSetting fontBold;
    public final FontSetting fontItalic;


    public final ImageSetting imageSplashLogo;
    public final ImageSetting imageSplashLogoLarge;
    public final ImageSetting imageCategoryPlaceholder;
    public final ImageSetting imageMultiColumnGridPlaceholder;
    public final ImageSetting imageStoreLogoPlaceholder;
    public final ImageSetting imageBannerPlaceholder;
    public final ImageSetting imageSingleColumnGridPlaceholder;


    /**
     * Flags hold whole StaticDisplaySetting entries, so one key can supply a boolean, a number or
     * a string; the helper methods below decide which field counts.
     */
    public final FlagSetting useAppProductImageHeader;
    public final FlagSetting useAppDropDownButtons;
    public final FlagSetting useJustifiedTextAlignmentInDescriptions;
    public final FlagSetting collapseOtherMenuItemsWhenExpandingDescription;
    public final FlagSetting styleAccessory;
    public final FlagSetting quickAddItemsHaveSubRow;
    public final FlagSetting showCategoryImages;
    public final FlagSetting tabButtonIconStyle;
    public final FlagSetting buttonCornersOverride;
    public final FlagSetting searchFieldCornersOverride;
    public final FlagSetting useLargeLogo;
    public final FlagSetting useEquallySpacedForgottenPasswordAndRegisterButtons;

    public StyleSettings(Context context, AppStyle style) {
        Resources resources = context.getResources();
        // Each color pairs a resource integer key into the style's colour map with a resource
        // color that is used when the style has no entry for that key.
        this.colorBaseDark = new ColorSetting(style, resources.getInteger(R.integer.color_base_dark), ContextCompat.getColor(context, R.color.color_id_1));
        this.colorBaseLighter = new ColorSetting(style, resources.getInteger(R.integer.color_base_lighter), ContextCompat.getColor(context, R.color.color_id_2));
        this.colorForeground = new ColorSetting(style, resources.getInteger(R.integer.color_foreground), ContextCompat.getColor(context, R.color.color_id_3));
        this.colorForegroundDarker = new ColorSetting(style, resources.getInteger(R.integer.color_foreground_darker), ContextCompat.getColor(context, R.color.color_id_4));
        this.colorTabbarBackground = new ColorSetting(style, resources.getInteger(R.integer.color_tabbar_background), ContextCompat.getColor(context, R.color.color_id_16));
        this.colorTabbarSelected = new ColorSetting(style, resources.getInteger(R.integer.color_tabbar_selected), ContextCompat.getColor(context, R.color.color_id_17));
        this.colorTabbarUnselected = new ColorSetting(style, resources.getInteger(R.integer.color_tabbar_unselected), ContextCompat.getColor(context, R.color.color_id_18));
        this.colorListCategoryBackground = new ColorSetting(style, resources.getInteger(R.integer.color_list_category_background), ContextCompat.getColor(context, R.color.color_id_19));
        this.colorSegmentControl = new ColorSetting(style, resources.getInteger(R.integer.color_segment_control), ContextCompat.getColor(context, R.color.color_id_26));
        this.colorNavigationBarTint = new ColorSetting(style, resources.getInteger(R.integer.color_navigation_bar_tint), ContextCompat.getColor(context, R.color.color_id_33));
        this.colorQuantityLabelBackground = new ColorSetting(style, resources.getInteger(R.integer.color_quantity_label_background), ContextCompat.getColor(context, R.color.color_id_41));
        this.colorHighlightIncompatibleItem = new ColorSetting(style, resources.getInteger(R.integer.color_highlight_incompatible_item), ContextCompat.getColor(context, R.color.color_id_38));
        this.colorHighlightGlobalSearchResultItem = new ColorSetting(style, resources.getInteger(R.integer.color_highlight_global_search_result_item), ContextCompat.getColor(context, R.color.color_id_39));
        this.colorAddIcon = new ColorSetting(style, resources.getInteger(R.integer.color_add_icon), ContextCompat.getColor(context, R.color.color_id_20));
        this.colorRemoveIcon = new ColorSetting(style, resources.getInteger(R.integer.color_remove_icon), ContextCompat.getColor(context, R.color.color_id_21));
        this.colorDisabledQuantityButton = new ColorSetting(style, resources.getInteger(R.integer.color_disabled_quantity_button), ContextCompat.getColor(context, R.color.color_id_42));
        // Shares its fallback color with colorNavigationBarTint, so without style entries both
        // resolve to the same color.
        this.colorNavBar = new ColorSetting(style, resources.getInteger(R.integer.color_nav_bar), ContextCompat.getColor(context, R.color.color_id_33));
        this.blueForStoreDetailsContainer = new ColorSetting(style, resources.getInteger(R.integer.blue_for_store_details_container), ContextCompat.getColor(context, R.color.GrayWithAlpha));

        // Fonts, images and flags carry no fallback value; their getters read the style's maps
        // directly.
        this.fontRegular = new FontSetting(style, resources.getInteger(R.integer.font_regular));
        this.fontBold = new FontSetting(style, resources.getInteger(R.integer.font_bold));
        this.fontItalic = new FontSetting(style, resources.getInteger(R.integer.font_italic));


        this.imageSplashLogo = new ImageSetting(style, resources.getInteger(R.integer.image_splash_logo));
        this.imageSplashLogoLarge = new ImageSetting(style, resources.getInteger(R.integer.image_splash_logo_large));
        this.imageCategoryPlaceholder = new ImageSetting(style, resources.getInteger(R.integer.image_category_placeholder));
        this.imageMultiColumnGridPlaceholder = new ImageSetting(style, resources.getInteger(R.integer.image_multi_column_grid_placeholder));
        this.imageStoreLogoPlaceholder = new ImageSetting(style, resources.getInteger(R.integer.image_store_logo_placeholder));
        this.imageBannerPlaceholder = new ImageSetting(style, resources.getInteger(R.integer.image_banner_placeholder));
        this.imageSingleColumnGridPlaceholder = new ImageSetting(style, resources.getInteger(R.integer.image_single_column_grid_placeholder));


        // Must come after colorBaseLighter is assigned; the stored value is that setting's
        // resolved color, and each new StyleSettings overwrites the previous one.
        saveNotificationColor(context, colorBaseLighter);

        this.useAppProductImageHeader = new FlagSetting(style, resources.getInteger(R.integer.use_app_product_image_header));
        this.useAppDropDownButtons = new FlagSetting(style, resources.getInteger(R.integer.use_app_drop_down_buttons));
        this.useJustifiedTextAlignmentInDescriptions = new FlagSetting(style, resources.getInteger(R.integer.use_justified_text_alignment_in_descriptions));
        this.collapseOtherMenuItemsWhenExpandingDescription = new FlagSetting(style, resources.getInteger(R.integer.collapse_other_menu_items_when_expanding_description));
        this.styleAccessory = new FlagSetting(style, resources.getInteger(R.integer.style_accessory));
        this.quickAddItemsHaveSubRow = new FlagSetting(style, resources.getInteger(R.integer.quick_add_items_have_sub_row));
        this.showCategoryImages = new FlagSetting(style, resources.getInteger(R.integer.show_category_images));
        this.tabButtonIconStyle = new FlagSetting(style, resources.getInteger(R.integer.tab_button_icon_style));
        this.buttonCornersOverride = new FlagSetting(style, resources.getInteger(R.integer.button_corners_override));
        this.searchFieldCornersOverride = new FlagSetting(style, resources.getInteger(R.integer.search_field_corners_override));
        this.useLargeLogo = new FlagSetting(style, resources.getInteger(R.integer.use_large_logo));
        this.useEquallySpacedForgottenPasswordAndRegisterButtons = new FlagSetting(style, resources.getInteger(R.integer.use_equally_spaced_forgotten_password_and_register_buttons));
    }

    // Persists the color so it can be read later without a loaded style.
    public static void saveNotificationColor(Context context, ColorSetting colorSetting) {
        // A null setting is ignored and leaves any earlier stored value in place; apply updates
        // the in-memory preferences at once and writes to disk in the background.
        if (colorSetting != null) {
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                    .edit()
                    .putInt("notificationcolor", colorSetting.getColor())
                    .apply();
        }
    }

    public static int getNotificationColor(Context context) {
        // Gives Color.RED until saveNotificationColor has stored a value, for example before the
        // first StyleSettings has been built.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getInt("notificationcolor", Color.RED);
    }

    public Double getSearchFieldCorners() {
        // The flag works as both switch and value: boolValue turns the override on and doubleValue
        // holds the corner size.
        StaticDisplaySetting setting = this.searchFieldCornersOverride.getFlagValue();
        if(setting != null && setting.boolValue){
            // Example: boolValue true with doubleValue 8.0 returns 8.0; boolValue false returns
            // null whatever the size, meaning no override.
            return setting.doubleValue;
        }
        return null;
    }

    public boolean usesCustomTabIconStyle() {
        StaticDisplaySetting setting = this.tabButtonIconStyle.getFlagValue();
        // Checks for null at each step and compares against one fixed literal, so a missing entry,
        // a null string or any other text gives false.
        return (setting != null && setting.stringValue != null && setting.stringValue.equals("brew_dog"));
    }

    public int getSplashLogoResId() {
        // Returns the key of one of the two logo image settings, not a path; the large one is
        // chosen only when the flag entry exists and its boolValue is true.
        StaticDisplaySetting setting = this.useLargeLogo.getFlagValue();
        if (setting != null && setting.boolValue) {
            return this.imageSplashLogoLarge.key;
        }
        return this.imageSplashLogo.key;
    }

    /**
     * Base of the typed settings: key indexes whichever style map the subclass reads. ColorSetting
     * is the only subclass that checks style and its map for null; the other getters dereference
     * them directly.
     */
    public static abstract class StyleSetting<T> {
        protected final AppStyle style;
        public final int key;

        public StyleSetting(AppStyle style, int key) {
            this.style = style;
            this.key = key;
        }
    }

    public static final class ColorSetting extends StyleSetting<Integer> {
        /**
         * Color int resolved from resources at construction, returned whenever the style has no
         * colour for key.
         */
        private final int fallbackColor;

        public ColorSetting(AppStyle style, int key, int fallbackColor) {
            super(style, key);
            this.fallbackColor = fallbackColor;
        }

        public Integer getColor() {
            // Three checks in order: a missing style, a missing colour map or no entry for key
            // each fall through to fallbackColor; the entry is looked up once to test it and again
            // to read it.
            if (this.style != null
                    && this.style.colours != null
                    && this.style.colours.get(this.key) != null) {
                return this.style.colours.get(this.key).color;
            }
            return this.fallbackColor;
        }
    }

    public static final class ImageSetting extends StyleSetting<String> {

        public ImageSetting(AppStyle style, int key) {
            super(style, key);
        }

        public String getImagePath() {
            // No fallback here: style and its imageScaledPaths map must be non-null when this is
            // called.
            return this.style.imageScaledPaths.get(this.key);
        }
    }

    public static final class FontSetting extends StyleSetting<String> {

        public FontSetting(AppStyle style, int key) {
            super(style, key);
        }

        public String getFontName() {
            // stringValue is read directly on the entry, so the entry for key must exist as well
            // as the style and its map.
            return this.style.staticDisplaySettings.get(this.key).stringValue;
        }
    }

    public static final class FlagSetting extends StyleSetting<StaticDisplaySetting> {

        public FlagSetting(AppStyle style, int key) {
            super(style, key);
        }

        public StaticDisplaySetting getFlagValue() {
            // Returns the raw entry, which may be absent; getSearchFieldCorners,
            // usesCustomTabIconStyle and getSplashLogoResId check it for null before reading its
            // fields.
            return this.style.staticDisplaySettings.get(this.key);
        }
    }
}
