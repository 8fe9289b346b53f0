/*
 * Lists color identifiers as int constants with no behavior or shared state, each read by name.
 * Because the type is a bare int, the compiler accepts one of these values wherever an int from
 * AttributeIds or DimenIds is expected, so a mix-up is not a compile error. Declaration order
 * follows no numeric pattern, so free or clashing numbers can only be found by scanning every
 * field.
 */
package com.facebook;

/** Color resource ids. */
public final class ColorIds {
    /**
     * As literal static final ints these are inlined into compiled callers, so renumbering one
     * means rebuilding everything that reads it, while a rename instead breaks those callers at
     * compile time.
     */
    public static final int text_primary = 2131296256;
    public static final int text_secondary = 2131296257;
    public static final int color_primary = 2131296272;
    public static final int color_secondary = 2131296273;
    /**
     * color_accent, 2131296275, is declared before color_primary_dark, 2131296274, swapped against
     * value order; together with color_primary and color_secondary these four take 2131296272 to
     * 2131296275.
     */
    public static final int color_accent = 2131296275;
    public static final int color_primary_dark = 2131296274;
    public static final int material_blue_gray = 2131296270;
    public static final int material_blue_gray_dark = 2131296271;
    /**
     * flash_ names are not contiguous by value: flash_red is 2131296269 and flash_blue 2131296284,
     * while flash_orange through flash_plum_dark fill 2131296261 to 2131296268.
     */
    public static final int flash_red = 2131296269;
    public static final int flash_blue = 2131296284;
    public static final int flash_green = 2131296276;
    public static final int flash_orange = 2131296261;
    public static final int flash_orange_tint = 2131296263;
    public static final int flash_orange_dark = 2131296262;
    public static final int flash_orange_streak = 2131296264;
    public static final int flash_plum = 2131296265;
    public static final int flash_plum_30 = 2131296266;
    public static final int flash_plum_90 = 2131296267;
    public static final int flash_plum_dark = 2131296268;
    public static final int flash_green_50 = 2131296277;
    public static final int flash_green_25 = 2131296278;
    public static final int shutter_button_progress_color = 2131296279;
    public static final int flash_aqua_10 = 2131296280;
    public static final int flash_light_purple = 2131296281;
    public static final int primary_gray = 2131296282;
    public static final int flash_blue_light = 2131296283;
    public static final int flash_blue_dark = 2131296285;
    public static final int flash_blue_50 = 2131296286;
    public static final int flash_blue_25 = 2131296287;
    public static final int orange_gradient_start = 2131296288;
    public static final int orange_gradient_end = 2131296289;
    public static final int gray_gradient_start = 2131296290;
    public static final int gray_gradient_end = 2131296291;
    public static final int registration_gray = 2131296292;
    public static final int registration_orange = 2131296293;
    public static final int status_bar = 2131296294;
    /**
     * These three take 2131296258 to 2131296260, between text_secondary and flash_orange, so the
     * fields up to here cover every number from 2131296256 through 2131296294.
     */
    public static final int default_divider_color = 2131296259;
    public static final int secondary_ui = 2131296258;
    public static final int sticker_divider_color = 2131296260;
    /**
     * These five use 2131296338 to 2131296342 and voice_video_prompt_color the next number, yet
     * the fields right after them restart at 2131296304.
     */
    public static final int opaque_grey_background = 2131296338;
    public static final int location_gradient_start = 2131296339;
    public static final int location_gradient_center = 2131296340;
    public static final int location_gradient_end = 2131296341;
    public static final int navigation_bar_color = 2131296342;
    public static final int voice_video_prompt_color = 2131296343;
    public static final int chat_bubble_text_message_text_color = 2131296304;
    public static final int chat_bubble_text_message_text_color_inverse = 2131296305;
    public static final int chat_bubble_color_inverse = 2131296306;
    public static final int chat_bubble_media_gray_theme_primary_color = 2131296307;
    public static final int chat_bubble_media_gray_theme_outline_color = 2131296308;
    public static final int chat_timestamp_color = 2131296309;
    public static final int view_count_total_bg_color = 2131296310;
    public static final int view_count_total_content_color = 2131296311;
    public static final int view_count_list_bg_color = 2131296312;
    public static final int view_count_list_content_color = 2131296313;
    public static final int view_count_story_bg_color = 2131296314;
    public static final int view_count_story_content_color = 2131296315;
    public static final int text_editor_text_color = 2131296316;
    public static final int text_editor_edit_bg_color = 2131296317;
    /**
     * text_editor_shadow_color, two lines below at 2131296318, lies by value between
     * text_editor_edit_bg_color at 2131296317 and media_progress_filled at 2131296319.
     */
    public static final int media_progress_filled = 2131296319;
    public static final int media_progress_unfilled = 2131296320;
    public static final int text_editor_shadow_color = 2131296318;
    public static final int voice_video_ring_start_color = 2131296344;
    public static final int voice_video_ring_end_color = 2131296345;
    public static final int transparent_background_black = 2131296295;
    public static final int gallery_placeholder_color = 2131296297;
    public static final int nux_background_color = 2131296298;
    public static final int main_nav_color = 2131296299;
    public static final int recents_background_color = 2131296300;
    public static final int public_story_recents_background_color = 2131296301;
    public static final int profile_pic_default_color = 2131296302;
    public static final int story_item_text_color = 2131296303;
    /**
     * Values jump from the run ending at 2131296345 to 2131296414, and the three story clock
     * colors take 2131296414 to 2131296416 in the order of their numeric suffixes.
     */
    public static final int color_story_clock_24 = 2131296414;
    public static final int color_story_clock_48 = 2131296415;
    public static final int color_story_clock_72 = 2131296416;
    public static final int viewed_story_name_color = 2131296417;
    public static final int cardview_light_background = 2131296418;
    public static final int cardview_dark_background = 2131296419;
    public static final int cardview_shadow_start_color = 2131296420;
    public static final int cardview_shadow_end_color = 2131296421;
    public static final int com_facebook_blue = 2131296422;
    public static final int com_facebook_messenger_blue = 2131296423;
    public static final int com_facebook_likeview_text_color = 2131296424;
    public static final int com_facebook_likeboxcountview_border_color = 2131296425;
    public static final int com_facebook_likeboxcountview_text_color = 2131296426;
    public static final int com_facebook_share_button_text_color = 2131296427;
    public static final int com_facebook_device_auth_text = 2131296428;
    public static final int com_facebook_button_background_color = 2131296429;
    public static final int com_facebook_button_background_color_focused = 2131296430;
    public static final int com_facebook_button_background_color_focused_disabled = 2131296431;
    public static final int com_facebook_button_background_color_selected = 2131296432;
    public static final int com_facebook_button_background_color_disabled = 2131296433;
    public static final int com_facebook_button_background_color_pressed = 2131296434;
    public static final int com_facebook_button_login_silver_background_color = 2131296435;
    public static final int com_facebook_button_login_silver_background_color_pressed = 2131296436;
    public static final int com_facebook_button_send_background_color = 2131296437;
    public static final int com_facebook_button_send_background_color_pressed = 2131296438;
    public static final int com_facebook_button_border_color_focused = 2131296439;
    /**
     * After com_facebook_button_border_color_focused at 2131296439, numbers skip to 2131296458 and
     * 2131296459; flash_send_button_text_color at the end takes 2131296462, the highest here.
     */
    public static final int com_facebook_button_text_color = 2131296458;
    public static final int com_facebook_send_button_text_color = 2131296459;
    /**
     * gray_disabled_button_text_color fills 2131296296, the one number missing from the run
     * 2131296295 to 2131296303 declared further up.
     */
    public static final int gray_disabled_button_text_color = 2131296296;
    /**
     * This palette fills 2131296321 to 2131296337 in mostly descending order, broken by the
     * ascending pairs flash_misty_blue and flash_emerald, flash_lilac and flash_avocado, and
     * flash_off_white and flash_sea_foam.
     */
    public static final int flash_gray = 2131296337;
    public static final int flash_misty_blue = 2131296335;
    public static final int flash_emerald = 2131296336;
    public static final int flash_tomato = 2131296334;
    public static final int flash_orchid = 2131296333;
    public static final int flash_mermaid = 2131296332;
    public static final int flash_peach = 2131296331;
    public static final int flash_celestial_blue = 2131296330;
    public static final int flash_dusty_rose = 2131296329;
    public static final int flash_sunrise = 2131296328;
    public static final int flash_lilac = 2131296326;
    public static final int flash_avocado = 2131296327;
    public static final int flash_ruby = 2131296325;
    public static final int flash_sky_blue = 2131296324;
    public static final int flash_candy_pink = 2131296323;
    public static final int flash_off_white = 2131296321;
    public static final int flash_sea_foam = 2131296322;
    public static final int flash_send_button_text_color = 2131296462;
}
