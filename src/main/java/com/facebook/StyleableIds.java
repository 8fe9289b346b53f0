/*
 * Attribute tables for custom views, for use with obtainStyledAttributes: the int[] goes in, and
 * each index constant picks one value out of the returned array. Every array is in ascending id
 * order, which that call relies on. Each index constant has to keep pointing at the same id
 * whenever an array changes, because an index that is wrong but in range reads another attribute
 * without any error.
 */
package com.facebook;

/**
 * Styleable tables: each int[] lists attribute ids for one custom view, and each matching int
 * constant is an index into that array, as used with obtainStyledAttributes.
 */
public final class StyleableIds {
    /**
     * Index constants follow the array order, not the declaration order: badgeGravity is 3, so it
     * reads the fourth entry, 2130771987.
     */
    public static final int[] BadgeableSpringyButton = new int[]{2130771984, 2130771985, 2130771986, 2130771987};
    public static final int BadgeableSpringyButton_badgeCountString = 0;
    public static final int BadgeableSpringyButton_badgeGravity = 3;
    public static final int BadgeableSpringyButton_badgeGravityDistance = 2;
    public static final int BadgeableSpringyButton_badgePadding = 1;
    /**
     * Eleven attribute ids, indexed 0 to 10. cardUseCompatPadding is 4 and
     * cardPreventCornerOverlap is 5, so reordering the array without updating both constants would
     * read the wrong attribute.
     */
    public static final int[] CardView = new int[]{2130772343, 2130772344, 2130772345, 2130772346, 2130772347, 2130772348, 2130772349, 2130772350, 2130772351, 2130772352, 2130772353};
    /**
     * cardBackgroundColor at index 0 reads 2130772343, and contentPaddingBottom at index 10 reads
     * the last entry, 2130772353.
     */
    public static final int CardView_cardBackgroundColor = 0;
    public static final int CardView_cardCornerRadius = 1;
    public static final int CardView_cardElevation = 2;
    public static final int CardView_cardMaxElevation = 3;
    public static final int CardView_cardPreventCornerOverlap = 5;
    public static final int CardView_cardUseCompatPadding = 4;
    /**
     * contentPadding, at index 6, reads 2130772349; the four side paddings follow at indices 7 to
     * 10 in left, right, top, bottom order.
     */
    public static final int CardView_contentPadding = 6;
    public static final int CardView_contentPaddingBottom = 10;
    public static final int CardView_contentPaddingLeft = 7;
    public static final int CardView_contentPaddingRight = 8;
    public static final int CardView_contentPaddingTop = 9;
    /**
     * A single-entry table like this one has only index 0, which reads 2130771988.
     */
    public static final int[] FitsSystemWindowsFrameLayout = new int[]{2130771988};
    public static final int FitsSystemWindowsFrameLayout_adjustResize = 0;
    /**
     * MainNavigationBar's two ids, 2130771979 and 2130771980, sit right after
     * MainScrollingToolbar's 2130771977 and 2130771978.
     */
    public static final int[] MainNavigationBar = new int[]{2130771979, 2130771980};
    public static final int MainNavigationBar_primaryButtonColor = 0;
    public static final int MainNavigationBar_secondaryButtonColor = 1;
    public static final int[] MainScrollingToolbar = new int[]{2130771977, 2130771978};
    /**
     * endColor is index 1 and reads 2130771978, though it is declared above startColor, which is
     * index 0.
     */
    public static final int MainScrollingToolbar_endColor = 1;
    public static final int MainScrollingToolbar_startColor = 0;
    public static final int[] ReplyToWidget = new int[]{2130771990};
    public static final int ReplyToWidget_sendButtonDrawable = 0;
    /**
     * SpringyButton uses 2130772330 and 2130772331; subtext at index 0 takes the lower id and
     * hasDropShadow at index 1 the higher.
     */
    public static final int[] SpringyButton = new int[]{2130772330, 2130772331};
    public static final int SpringyButton_hasDropShadow = 1;
    public static final int SpringyButton_subtext = 0;
    /**
     * SpringyToggleButton's three ids, 2130771981 to 2130771983, lie between MainNavigationBar's
     * and BadgeableSpringyButton's; rotateOnToggle at index 2 reads 2130771983.
     */
    public static final int[] SpringyToggleButton = new int[]{2130771981, 2130771982, 2130771983};
    public static final int SpringyToggleButton_drawableOff = 1;
    public static final int SpringyToggleButton_drawableOn = 0;
    public static final int SpringyToggleButton_rotateOnToggle = 2;
    /**
     * Five ids; tokenTextColor is 0 and selectedTokenBackgroundColor is 4, the last entry.
     */
    public static final int[] TokenizedTextView = new int[]{2130772332, 2130772333, 2130772334, 2130772335, 2130772336};
    public static final int TokenizedTextView_selectedTokenBackgroundColor = 4;
    public static final int TokenizedTextView_selectedTokenTextColor = 1;
    public static final int TokenizedTextView_tokenBackgroundColor = 3;
    public static final int TokenizedTextView_tokenTextColor = 0;
    public static final int TokenizedTextView_tokenTextSize = 2;
    /**
     * ViewCountButton and ReplyToWidget hold one id each, 2130771989 and 2130771990, the top of
     * the unbroken run that starts at MainScrollingToolbar's 2130771977.
     */
    public static final int[] ViewCountButton = new int[]{2130771989};
    public static final int ViewCountButton_contentColor = 0;
    /**
     * Six ids; object_id at index 1 reads 2130772361.
     */
    public static final int[] com_facebook_like_view = new int[]{2130772360, 2130772361, 2130772362, 2130772363, 2130772364, 2130772365};
    /**
     * auxiliary_view_position at index 4 reads 2130772364, and horizontal_alignment at index 5
     * reads the last entry, 2130772365.
     */
    public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
    public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
    public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
    public static final int com_facebook_like_view_com_facebook_object_id = 1;
    public static final int com_facebook_like_view_com_facebook_object_type = 2;
    public static final int com_facebook_like_view_com_facebook_style = 3;
    /**
     * The com_facebook_ tables share one unbroken range: the login view takes 2130772354 to
     * 2130772357, the profile picture view 2130772358 to 2130772359, and the like view 2130772360
     * to 2130772365.
     */
    public static final int[] com_facebook_login_view = new int[]{2130772354, 2130772355, 2130772356, 2130772357};
    public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
    public static final int com_facebook_login_view_com_facebook_login_text = 1;
    public static final int com_facebook_login_view_com_facebook_logout_text = 2;
    public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
    public static final int[] com_facebook_profile_picture_view = new int[]{2130772358, 2130772359};
    /**
     * is_cropped at index 1 reads 2130772359, and preset_size at index 0 reads 2130772358.
     */
    public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
    public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
}
