/*
 * Maps dimension names to int identifiers declared as compile-time constants, with no methods or
 * state. The numbers are declared in no single numeric order, so a free or clashing value can only
 * be found by scanning every field, and because the type is a plain int nothing at compile time
 * separates these from the color or attribute ids.
 */
package com.facebook;

/** Dimension resource ids. */
public final class DimenIds {
    /**
     * Being static final literals, these values are inlined wherever they are read; a changed
     * number reaches a caller only once that caller is recompiled.
     */
    public static final int default_padding = 2131230736;
    public static final int image_bouncing_height = 2131230770;
    public static final int send_letter_header_margin_left = 2131230767;
    public static final int send_letter_header_margin_top = 2131230768;
    public static final int send_letter_header_margin_bot = 2131230769;
    public static final int nux_text_size = 2131230764;
    public static final int story_clock_drawable_width = 2131230760;
    public static final int token_top_margin = 2131230756;
    public static final int token_left_margin = 2131230755;
    public static final int text_editor_text_size = 2131230738;
    public static final int text_editor_padding = 2131230737;
    public static final int story_prompt_text_size = 2131230762;
    /**
     * shutter_button_size, further down at 2131230729, sits by value between these two, so the
     * shutter entries form the run 2131230727 to 2131230731.
     */
    public static final int shutter_button_stroke_width = 2131230727;
    public static final int shutter_button_progress_stroke_width = 2131230728;
    public static final int shutter_button_inner_ring_size = 2131230730;
    public static final int shutter_button_inner_ring_size_min = 2131230731;
    public static final int camera_control_button_width = 2131230732;
    public static final int bottom_toolbar_padding = 2131230734;
    /**
     * connectivity_banner_text_size holds 2131230720, the lowest value in the class, and every
     * number from it through 2131230777 belongs to some field.
     */
    public static final int connectivity_banner_text_size = 2131230720;
    /**
     * badge_ entries are split: these shifts take 2131230912 to 2131230915, the badge sizes
     * further down fill 2131230906 to 2131230911, and badge_padding and badge_vertical_distance
     * sit apart at 2131230773 and 2131230774.
     */
    public static final int badge_cx_shift = 2131230912;
    public static final int badge_cy_shift = 2131230913;
    public static final int animated_badge_cx_shift = 2131230914;
    public static final int animated_badge_cy_shift = 2131230915;
    /**
     * From here through com_facebook_tooltip_horizontal_padding, values climb by one per line from
     * 2131230916 to 2131230940, so declaration order matches value order only in this stretch.
     */
    public static final int cardview_default_radius = 2131230916;
    public static final int cardview_default_elevation = 2131230917;
    public static final int cardview_compat_inset_shadow = 2131230918;
    public static final int com_facebook_auth_dialog_corner_radius = 2131230919;
    public static final int com_facebook_auth_dialog_corner_radius_oversized = 2131230920;
    public static final int com_facebook_button_corner_radius = 2131230921;
    public static final int com_facebook_likeview_text_size = 2131230922;
    public static final int com_facebook_likeview_edge_padding = 2131230923;
    public static final int com_facebook_likeview_internal_padding = 2131230924;
    public static final int com_facebook_likeboxcountview_caret_width = 2131230925;
    public static final int com_facebook_likeboxcountview_caret_height = 2131230926;
    public static final int com_facebook_likeboxcountview_border_radius = 2131230927;
    public static final int com_facebook_likeboxcountview_border_width = 2131230928;
    public static final int com_facebook_likeboxcountview_text_size = 2131230929;
    public static final int com_facebook_likeboxcountview_text_padding = 2131230930;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131230931;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131230932;
    public static final int com_facebook_profilepictureview_preset_size_large = 2131230933;
    public static final int com_facebook_share_button_compound_drawable_padding = 2131230934;
    public static final int com_facebook_share_button_padding_bottom = 2131230935;
    public static final int com_facebook_share_button_padding_left = 2131230936;
    public static final int com_facebook_share_button_padding_right = 2131230937;
    public static final int com_facebook_share_button_padding_top = 2131230938;
    public static final int com_facebook_share_button_text_size = 2131230939;
    public static final int com_facebook_tooltip_horizontal_padding = 2131230940;
    /**
     * From here on fields are listed alphabetically rather than by value; the chat_bubble_ sizes,
     * for example, fill 2131230743 to 2131230754 in scrambled order.
     */
    public static final int badge_display_text_size = 2131230907;
    public static final int badge_large_rect_size = 2131230911;
    public static final int badge_padding = 2131230773;
    public static final int badge_radius_size = 2131230909;
    public static final int badge_small_rect_size = 2131230910;
    public static final int badge_text_padding = 2131230906;
    public static final int badge_text_size = 2131230908;
    public static final int badge_vertical_distance = 2131230774;
    public static final int chat_bubble_admin_message_text_size = 2131230749;
    public static final int chat_bubble_attachment_radius = 2131230753;
    public static final int chat_bubble_end_margin = 2131230743;
    public static final int chat_bubble_horizontal_margin = 2131230744;
    public static final int chat_bubble_list_name_item_text_size = 2131230754;
    public static final int chat_bubble_media_message_text_size = 2131230748;
    public static final int chat_bubble_radius = 2131230752;
    public static final int chat_bubble_text_message_text_size = 2131230747;
    public static final int chat_bubble_text_size = 2131230746;
    public static final int chat_bubble_timestamp_padding = 2131230751;
    public static final int chat_bubble_timestamp_text_size = 2131230750;
    public static final int chat_bubble_top_margin = 2131230745;
    public static final int flash_text_large = 2131230739;
    public static final int flash_text_medium = 2131230740;
    public static final int flash_text_medium_small = 2131230741;
    public static final int flash_text_small = 2131230742;
    /**
     * friends_top_padding, 2131230858, is the only value in this class between 2131230777 and
     * 2131230897.
     */
    public static final int friends_top_padding = 2131230858;
    public static final int letter_text_size = 2131230899;
    public static final int list_row_margin = 2131230722;
    public static final int mask_selector_mask_size = 2131230733;
    public static final int nux_line_list_item_height = 2131230905;
    public static final int overlay_menus_horizontal_padding = 2131230721;
    public static final int post_capture_icon_padding = 2131230725;
    public static final int post_capture_icons_size = 2131230724;
    public static final int profile_picture_list_radius = 2131230772;
    public static final int profile_picture_list_size = 2131230771;
    public static final int pymk_small_list_item_height = 2131230903;
    public static final int send_primary_text_margin_left = 2131230766;
    public static final int send_profile_picture_margin_left = 2131230765;
    public static final int shutter_button_size = 2131230729;
    public static final int small_list_item_height = 2131230901;
    public static final int snap_to_zero_threshold = 2131230735;
    public static final int standard_button_corner_radius = 2131230763;
    public static final int standard_list_item_height = 2131230902;
    public static final int status_bar_height = 2131230723;
    public static final int story_clock_drawable_padding = 2131230761;
    public static final int subheader_description_text_size = 2131230898;
    public static final int subheader_header_padding = 2131230900;
    public static final int subheader_text_size = 2131230897;
    public static final int timer_picker_line_height = 2131230726;
    /**
     * The five token_ values form the run 2131230755 to 2131230759, split between the two margins
     * near the top of the class and these three.
     */
    public static final int token_line_spacing_extra = 2131230758;
    public static final int token_padding = 2131230759;
    public static final int token_text_size = 2131230757;
    public static final int two_line_list_item_height = 2131230904;
    public static final int voice_recording_border_width = 2131230776;
    public static final int voice_recording_progress_width = 2131230775;
    /**
     * voice_video_max_swipe_distance, 2131230777, ends the low run that starts at 2131230720.
     */
    public static final int voice_video_max_swipe_distance = 2131230777;
}
