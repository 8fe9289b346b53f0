/*
 * Layout resource ids as int constants, declared in name order so the values rise with the names.
 * The 132 constants span 2130903066 to 2130903222, which is 157 values, so 25 values fall in the
 * four gaps. Being static final ints with constant initialisers, they are inlined into any class
 * that reads them when that class compiles, so a changed value reaches a caller only when the
 * caller is recompiled.
 */
package com.facebook;

/**
 * Integer ids for layout resources, one constant per layout file. Values must match the ids packed
 * into the compiled resource table, so they are not edited by hand; a changed value would inflate
 * the wrong layout or fail at runtime.
 */
public final class LayoutIds {
    /**
     * Layout ids here share one high prefix and run upward in name order. The gaps (after
     * 2130903091, 2130903167, 2130903194 and 2130903207) are ids not listed in this class, so new
     * constants cannot simply reuse a missing number.
     */
    public static final int activity_login = 2130903066;
    /**
     * Within an unbroken run each constant is one more than the one above it: activity_login is
     * 2130903066 and activity_update is 2130903067.
     */
    public static final int activity_update = 2130903067;
    public static final int aldrin_terms_layout = 2130903068;
    public static final int block_list_row = 2130903069;
    public static final int blocked_users_layout = 2130903070;
    public static final int camera_fragment = 2130903071;
    public static final int canned_reactions_widget = 2130903072;
    public static final int change_item_layout = 2130903073;
    public static final int change_two_items_layout = 2130903074;
    public static final int chat_fragment = 2130903075;
    public static final int chat_null_state = 2130903076;
    /**
     * The four com_facebook_ layouts take 2130903077 through 2130903080, between chat_null_state
     * and confirmation_dialog, where name order places them.
     */
    public static final int com_facebook_activity_layout = 2130903077;
    public static final int com_facebook_device_auth_dialog_fragment = 2130903078;
    public static final int com_facebook_login_fragment = 2130903079;
    public static final int com_facebook_tooltip_bubble = 2130903080;
    public static final int confirmation_dialog = 2130903081;
    /**
     * connectivity_banner and connectivity_banner_content sit side by side at 2130903082 and
     * 2130903083, since the second name extends the first.
     */
    public static final int connectivity_banner = 2130903082;
    public static final int connectivity_banner_content = 2130903083;
    public static final int contact_selector_fragment = 2130903084;
    public static final int country_code_dialog = 2130903085;
    public static final int custom_story_settings_activity = 2130903086;
    public static final int debug_internal_settings_button = 2130903087;
    public static final int debug_log_activity = 2130903088;
    public static final int debug_log_text = 2130903089;
    public static final int debug_overlay_content = 2130903090;
    /**
     * debug_overlay_view, at 2130903091, closes the first run of 26 ids, which began at
     * activity_login.
     */
    public static final int debug_overlay_view = 2130903091;
    /**
     * The jump from 2130903091 to 2130903105 means thirteen ids in between are not listed here;
     * nothing in this class may assume the values are contiguous.
     */
    public static final int divider_layout = 2130903105;
    /**
     * edit_group_footer is divider_layout plus one; the run that opens at 2130903105 continues
     * unbroken for 63 ids, up to mobile_data_control_activity.
     */
    public static final int edit_group_footer = 2130903106;
    public static final int edit_group_fragment = 2130903107;
    public static final int edit_group_title_dialog = 2130903108;
    public static final int emoji_settings_activity = 2130903109;
    public static final int empty_state_section = 2130903110;
    public static final int face_finder = 2130903111;
    public static final int first_permission_deny = 2130903112;
    public static final int footer_white_fade = 2130903113;
    /**
     * Thirteen fragment_ layouts follow in one block, 2130903114 through 2130903126.
     */
    public static final int fragment_add_friends = 2130903114;
    public static final int fragment_friend_search = 2130903115;
    public static final int fragment_friends_home = 2130903116;
    public static final int fragment_fullscreen_media_viewer = 2130903117;
    public static final int fragment_login = 2130903118;
    public static final int fragment_name = 2130903119;
    public static final int fragment_password = 2130903120;
    public static final int fragment_phone_number = 2130903121;
    public static final int fragment_registration_home = 2130903122;
    public static final int fragment_toolbar = 2130903123;
    public static final int fragment_username = 2130903124;
    public static final int fragment_verification = 2130903125;
    public static final int fragment_view_count = 2130903126;
    public static final int friend_nux_layout = 2130903127;
    public static final int fullscreen_story_item = 2130903128;
    public static final int gallery_fragment = 2130903129;
    public static final int group_profile_picture = 2130903130;
    public static final int image_text_button = 2130903131;
    public static final int image_text_two_button = 2130903132;
    public static final int image_with_text = 2130903133;
    public static final int inbox_fragment = 2130903134;
    /**
     * inbox_nux_row_layout sorts before inbox_row_layout because 'n' comes before 'r', so it gets
     * 2130903135 and the plain row gets 2130903136.
     */
    public static final int inbox_nux_row_layout = 2130903135;
    public static final int inbox_row_layout = 2130903136;
    public static final int inbox_view = 2130903137;
    public static final int invite_receiver_button = 2130903138;
    public static final int invite_section_view = 2130903139;
    public static final int letter_with_text = 2130903140;
    /**
     * The list_ layouts likewise form one block of thirteen, 2130903141 through 2130903153.
     */
    public static final int list_admin_item_chat = 2130903141;
    public static final int list_audio_item_chat = 2130903142;
    public static final int list_item_chapter = 2130903143;
    public static final int list_item_checkbox = 2130903144;
    public static final int list_item_contact = 2130903145;
    public static final int list_item_detailed_chapter = 2130903146;
    public static final int list_item_emoji_button = 2130903147;
    public static final int list_item_story = 2130903148;
    public static final int list_letter_emoji_button = 2130903149;
    public static final int list_media_item_chat = 2130903150;
    public static final int list_name_item_chat = 2130903151;
    public static final int list_text_item_chat = 2130903152;
    public static final int list_timestamp_item_chat = 2130903153;
    public static final int locale_row = 2130903154;
    public static final int location_fragment = 2130903155;
    public static final int location_row = 2130903156;
    public static final int location_sticker_layout = 2130903157;
    /**
     * main, at 2130903158, comes before main_navigation_bar because a name that is a prefix of a
     * longer name sorts first.
     */
    public static final int main = 2130903158;
    public static final int main_navigation_bar = 2130903159;
    public static final int mask_selector = 2130903160;
    /**
     * The six messenger_button_send_ layouts take 2130903161 through 2130903166. The blue ones
     * come before the white, and within each colour the order is large, round, small.
     */
    public static final int messenger_button_send_blue_large = 2130903161;
    public static final int messenger_button_send_blue_round = 2130903162;
    public static final int messenger_button_send_blue_small = 2130903163;
    public static final int messenger_button_send_white_large = 2130903164;
    public static final int messenger_button_send_white_round = 2130903165;
    public static final int messenger_button_send_white_small = 2130903166;
    public static final int mobile_data_control_activity = 2130903167;
    /**
     * Another gap: 2130903167 is followed by 2130903176, so eight ids are not listed in this
     * class.
     */
    public static final int nux_activity = 2130903176;
    /**
     * nux_layout, at 2130903177, continues the third run, which ends after 19 ids at
     * select_contact_tokenized_textview, 2130903194.
     */
    public static final int nux_layout = 2130903177;
    public static final int option_row_layout = 2130903178;
    public static final int overlay_spinner_layout = 2130903179;
    public static final int participant_row = 2130903180;
    public static final int post_capture_fragment = 2130903181;
    public static final int presence_list_item = 2130903182;
    public static final int presence_list_item_content = 2130903183;
    public static final int profile_card_layout = 2130903184;
    public static final int profile_card_name_group = 2130903185;
    public static final int prominent_story_reply_widget = 2130903186;
    public static final int qr_code_view = 2130903187;
    public static final int registration_footer = 2130903188;
    public static final int registration_header = 2130903189;
    public static final int report_bug_activity = 2130903190;
    public static final int report_stories_dropdown_line = 2130903191;
    public static final int report_stories_layout = 2130903192;
    public static final int search_null_state_layout = 2130903193;
    public static final int select_contact_tokenized_textview = 2130903194;
    /**
     * Gap of three ids after 2130903194.
     */
    public static final int send_actions = 2130903198;
    /**
     * send_actions_content follows send_actions at 2130903198; this fourth run holds ten ids and
     * stops at subheader, 2130903207.
     */
    public static final int send_actions_content = 2130903199;
    public static final int send_fragment = 2130903200;
    public static final int simple_story_reply_widget = 2130903201;
    public static final int simple_web_view_activity = 2130903202;
    public static final int snackbar = 2130903203;
    public static final int sticker_picker = 2130903204;
    public static final int stories_fragment = 2130903205;
    public static final int story_settings_activity = 2130903206;
    public static final int subheader = 2130903207;
    /**
     * One id, 2130903208, is skipped here.
     */
    public static final int switch_preference_layout = 2130903209;
    /**
     * terms_layout follows switch_preference_layout, and this last run holds 14 ids, 2130903209
     * through 2130903222.
     */
    public static final int terms_layout = 2130903210;
    public static final int terms_text_layout = 2130903211;
    public static final int test_upload_download_activity = 2130903212;
    /**
     * text_with_button sorts before its two longer variants, so the three names take 2130903213,
     * 2130903214 and 2130903215 in that order.
     */
    public static final int text_with_button = 2130903213;
    public static final int text_with_button_aldrin_text = 2130903214;
    public static final int text_with_button_text = 2130903215;
    public static final int thumbnail_with_text_left_item_chat = 2130903216;
    public static final int thumbnail_with_text_right_item_chat = 2130903217;
    public static final int timer_picker_item = 2130903218;
    public static final int title_subtitle_image = 2130903219;
    public static final int update_later_button = 2130903220;
    public static final int view_count_overlay = 2130903221;
    /**
     * welcome_permission carries the highest layout id in this class, 2130903222.
     */
    public static final int welcome_permission = 2130903222;
}
