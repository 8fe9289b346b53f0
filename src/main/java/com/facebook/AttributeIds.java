/*
 * Holds integer attribute identifiers as public static final fields, with no methods and no state,
 * so code elsewhere only reads the values by name.
 */
package com.facebook;

/** Attribute resource ids. */
public final class AttributeIds {
    /**
     * Each field is an int constant set from a literal, so the compiler copies its value into
     * every class that reads it; a changed number here reaches an already compiled caller only
     * after that caller is rebuilt too.
     */
    public static final int buttonBackground = 2130771971;
    public static final int toolbarBackgroundColor = 2130771969;
    public static final int toolbarTextColor = 2130771970;
    public static final int emptyStateButtonText = 2130771973;
    public static final int emptyStateText = 2130771972;
    public static final int startColor = 2130771977;
    public static final int endColor = 2130771978;
    public static final int primaryButtonColor = 2130771979;
    public static final int secondaryButtonColor = 2130771980;
    public static final int drawableOn = 2130771981;
    public static final int drawableOff = 2130771982;
    public static final int rotateOnToggle = 2130771983;
    public static final int badgeCountString = 2130771984;
    public static final int badgePadding = 2130771985;
    public static final int badgeGravityDistance = 2130771986;
    public static final int badgeGravity = 2130771987;
    public static final int adjustResize = 2130771988;
    public static final int contentColor = 2130771989;
    public static final int sendButtonDrawable = 2130771990;
    /**
     * Values jump here from the unbroken run 2130771968 to 2130771990, which is held by the fields
     * above and the four at the end of the class, to 2130772330 and up.
     */
    public static final int subtext = 2130772330;
    public static final int hasDropShadow = 2130772331;
    /**
     * selectedTokenTextColor is declared before tokenTextColor yet is one higher, 2130772333
     * against 2130772332, so declaration order says nothing about value order; check a new number
     * against every value here, not just its neighbours.
     */
    public static final int selectedTokenTextColor = 2130772333;
    public static final int tokenTextColor = 2130772332;
    public static final int tokenTextSize = 2130772334;
    public static final int tokenBackgroundColor = 2130772335;
    public static final int selectedTokenBackgroundColor = 2130772336;
    /**
     * cornerRadius, at 2130772243, is the only value in this class between 2130771990 and
     * 2130772330.
     */
    public static final int cornerRadius = 2130772243;
    public static final int cardBackgroundColor = 2130772343;
    public static final int cardCornerRadius = 2130772344;
    public static final int cardElevation = 2130772345;
    public static final int cardMaxElevation = 2130772346;
    public static final int cardUseCompatPadding = 2130772347;
    public static final int cardPreventCornerOverlap = 2130772348;
    public static final int contentPadding = 2130772349;
    public static final int contentPaddingLeft = 2130772350;
    public static final int contentPaddingRight = 2130772351;
    public static final int contentPaddingTop = 2130772352;
    public static final int contentPaddingBottom = 2130772353;
    public static final int com_facebook_confirm_logout = 2130772354;
    public static final int com_facebook_login_text = 2130772355;
    public static final int com_facebook_logout_text = 2130772356;
    public static final int com_facebook_tooltip_mode = 2130772357;
    public static final int com_facebook_preset_size = 2130772358;
    public static final int com_facebook_is_cropped = 2130772359;
    public static final int com_facebook_foreground_color = 2130772360;
    public static final int com_facebook_object_id = 2130772361;
    public static final int com_facebook_object_type = 2130772362;
    public static final int com_facebook_style = 2130772363;
    public static final int com_facebook_auxiliary_view_position = 2130772364;
    public static final int com_facebook_horizontal_alignment = 2130772365;
    /**
     * These four style fields close the class, but their values, 2130771968 to 2130771976, fall
     * inside the first run; toolbarSearchStyle at 2130771968 is the lowest value here.
     */
    public static final int mediaCanvasTrashStyle = 2130771975;
    public static final int recyclerItemStyle = 2130771974;
    public static final int timerPickerStyle = 2130771976;
    public static final int toolbarSearchStyle = 2130771968;
}
