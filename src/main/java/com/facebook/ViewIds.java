/*
 * Holds a fixed table of named integer ids as public static final int fields, with no methods and
 * no state that changes after class initialization. The fields come in two kinds. A few get their
 * number in the declaration, which makes them constant variables. The rest are declared blank and
 * get their number in the one static block at the end. Constant variables are copied into each
 * class that uses them when that class is built, and they can label switch cases. Blank ones are
 * read from this class at run time, which first runs the static block, and they cannot label a
 * switch case.
 */
package com.facebook;

/**
 * Final, so no subclass can add to or shadow these ids. The ids are bare ints with no type of
 * their own, so the compiler cannot tell one of them from any other int passed in its place.
 */
public final class ViewIds {
    /**
     * Declared without a value, so it is a blank final that the static block must assign exactly
     * once. The build fails if that assignment is removed or repeated, or if an initializer is
     * added here while the static assignment stays. It is not a constant expression, so a switch
     * cannot use it as a case label; code has to compare it with if instead.
     */
    public static final int accessory_view_container;
    public static final int action_button;
    public static final int action_debug_log_clear;
    public static final int action_skip;
    public static final int add_friend_header;
    public static final int add_friends_recycler_view;
    public static final int add_member;
    public static final int add_story;
    public static final int admin_message_container;
    public static final int affordance;
    /**
     * Initialized in its declaration, so it is a constant variable. The number 2131362046 is
     * copied into any class that reads it when that class is built, and reading it does not run
     * the static block. It may also serve as a switch case label or an annotation value. If this
     * number changes, every class that refers to it must be rebuilt, or those classes keep the old
     * value.
     */
    public static final int appBarLayout = 2131362046;
    /**
     * app_bar_name and app_bar_username get 2131362048 and 2131362049 in the static block, and
     * edit_profile_pic gets 2131362047, just above appBarLayout's inline 2131362046. A number
     * picked for any field must be checked against both the inline values and the static block,
     * because neighbouring numbers are split between them.
     */
    public static final int app_bar_name;
    public static final int app_bar_username;
    public static final int avatar;
    /**
     * avatar1, avatar2 and avatar3 are assigned 2131362093, 2131362092 and 2131362091, so the
     * numbers fall as the suffix rises. avatar1 + 1 gives 2131362094, which is thumbnail, not
     * avatar2. A loop over these must name the three fields rather than step from one number.
     */
    public static final int avatar1;
    public static final int avatar2;
    public static final int avatar3;
    public static final int best_friend_long_term_row;
    public static final int best_friend_row;
    public static final int best_friend_short_term_row;
    public static final int blocked_button;
    public static final int blocked_users_recycler_view;
    public static final int camera_button;
    public static final int camera_focus;
    public static final int camera_fragment;
    public static final int camera_roll;
    public static final int camera_tooltip;
    public static final int camera_view;
    public static final int cancel_button;
    public static final int caret_button;
    public static final int chat_button;
    public static final int chat_button_holder;
    /**
     * chat_container is the inline 2131361972, and list_container and empty_state_text are also
     * inline, at 2131361973 and 2131361974. presence_recycler_view, set in the static block,
     * follows at 2131361975. Of these four, only the first three can be switch case labels.
     */
    public static final int chat_container = 2131361972;
    public static final int chat_image;
    public static final int chat_null_state;
    public static final int chat_text;
    /**
     * check_box is the inline 2131362121. It sits between caret_button at 2131362120 and
     * username_text at 2131362122, which are both set in the static block. contact_container,
     * inline again, is 2131362123. Reading check_box alone does not trigger the static block, but
     * reading either blank neighbour does.
     */
    public static final int check_box = 2131362121;
    public static final int checkmark;
    public static final int chevron;
    public static final int close_friend_row;
    /**
     * The com_facebook_ fields get numbers from 2131361988 to 2131361998 in the static block.
     * Among them sit confirmation_code at 2131361991, cancel_button at 2131361992 and the inline
     * textView at 2131361989, so the prefix does not mark a range of its own.
     */
    public static final int com_facebook_body_frame;
    public static final int com_facebook_button_xout;
    public static final int com_facebook_device_auth_instructions;
    public static final int com_facebook_fragment_container;
    public static final int com_facebook_login_activity_progress_bar;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer;
    public static final int com_facebook_tooltip_bubble_view_text_body;
    public static final int com_facebook_tooltip_bubble_view_top_pointer;
    public static final int community_standards;
    public static final int confirm_pref_change;
    public static final int confirmation_code;
    /**
     * connectivity_banner is the inline 2131362000, while connectivity_banner_stub is a blank
     * final set to 2131362106. The two related names are far apart in number, and only the banner
     * can label a switch case.
     */
    public static final int connectivity_banner = 2131362000;
    public static final int connectivity_banner_stub;
    public static final int contact_container = 2131362123;
    public static final int contact_upload_legal_text;
    public static final int container;
    public static final int container_invite_receiver;
    public static final int continue_without_uploading;
    public static final int country_code_input;
    public static final int country_code_list;
    public static final int create_account_button;
    public static final int crop_overlay;
    public static final int crop_view;
    public static final int data_text;
    public static final int debug_internal_settings_button;
    public static final int debug_overlay_view_stub;
    public static final int delete;
    public static final int delete_button;
    public static final int delete_stories_button_for_testing;
    public static final int description;
    public static final int dialog_button;
    public static final int dialog_image;
    public static final int dialog_message;
    public static final int dialog_title;
    /**
     * disclaimer at 2131362209 and report_stories_username_line at 2131362211 are inline. The
     * numbers around them, 2131362208, 2131362210 and 2131362212, go to registration_subtitle,
     * report_button and community_standards in the static block.
     */
    public static final int disclaimer = 2131362209;
    public static final int display_text = 2131362236;
    public static final int divider_view;
    public static final int dot;
    /**
     * These form a run of inline constants: upload_download_text 2131362232,
     * upload_download_progress 2131362233, upload_button 2131362234, download_button 2131362235,
     * display_text 2131362236, upload_image 2131362237, download_story_image 2131362238 and
     * download_message_image 2131362239. The static block supplies the values just outside that
     * run: data_text at 2131362231 and text_with_button_name_text at 2131362240.
     */
    public static final int download_button = 2131362235;
    public static final int download_latest_version_menu_item;
    public static final int download_message_image = 2131362239;
    public static final int download_story_image = 2131362238;
    public static final int draw_button;
    public static final int drawing_canvas;
    public static final int drawing_tools;
    public static final int edit_group_container;
    public static final int edit_group_name;
    public static final int edit_notification;
    public static final int edit_notification_switch;
    public static final int edit_profile_pic;
    public static final int edit_text;
    public static final int emoji;
    /**
     * emoji_image is the inline 2131362129, while emoji gets 2131362098 in the static block. The
     * names are alike, but the values differ and so do the rules for using them in a switch.
     */
    public static final int emoji_image = 2131362129;
    public static final int empty_state_text = 2131361974;
    public static final int expand_button;
    public static final int facebook_login_button;
    public static final int facebook_login_text;
    public static final int first_permission_deny_button;
    public static final int flash_button;
    public static final int flash_image;
    public static final int flash_text;
    public static final int fragment_holder;
    public static final int fragment_toolbar;
    public static final int frames_pager;
    public static final int friends_button;
    public static final int friends_home_fragment;
    public static final int friends_tab_layout;
    public static final int friends_view_pager;
    public static final int gallery_button;
    public static final int gallery_fragment;
    public static final int group;
    public static final int group_chat_row;
    public static final int group_pic;
    public static final int header_description;
    public static final int header_title;
    public static final int hi_button;
    public static final int image;
    public static final int import_from_fb;
    public static final int inbox_button;
    public static final int inbox_fragment;
    public static final int inbox_layout;
    public static final int indicator;
    public static final int internal_settings_menu_item;
    /**
     * The two jobscheduler ids take 2131361797 for high_pri and 2131361796 for normal_pri. They
     * share this low band with camera_view at 2131361792 and main_navigation_bar at 2131361795.
     */
    public static final int jobscheduler_analytics2_high_pri;
    public static final int jobscheduler_analytics2_normal_pri;
    public static final int leave_group;
    public static final int left_button;
    public static final int letter_text;
    public static final int list_container = 2131361973;
    public static final int list_view;
    public static final int loader;
    public static final int loading_indicator;
    public static final int location_list;
    public static final int location_name;
    public static final int location_pin_icon;
    public static final int location_search_input;
    public static final int location_subtitle;
    public static final int location_title;
    public static final int login_button;
    public static final int login_input;
    public static final int logout_menu_item;
    public static final int main_navigation_bar;
    public static final int mask_selector;
    public static final int masks_button;
    public static final int media_canvas;
    public static final int media_message_container;
    public static final int media_message_icon;
    public static final int media_message_text;
    public static final int media_secondary_text;
    public static final int media_view_pager;
    public static final int message_container;
    public static final int message_input_container;
    public static final int message_input_text;
    public static final int message_text;
    /**
     * messenger_send_button, inline at 2131362154, lies between camera_tooltip at 2131362153 and
     * row_1 at 2131362155, both from the static block.
     */
    public static final int messenger_send_button = 2131362154;
    public static final int mqtt_state_text_view;
    public static final int mute_button;
    public static final int name;
    public static final int name_group_container;
    public static final int name_input;
    public static final int network_error_text;
    public static final int new_friend_row;
    public static final int new_group_button;
    public static final int night_button;
    public static final int not_on_facebook_text;
    /**
     * nux_container is the inline 2131362103, but nux_icon at 2131362102 and nux_title at
     * 2131362104 are blank finals. A switch over these ids can name nux_container as a case but
     * must test the other two with if.
     */
    public static final int nux_container = 2131362103;
    public static final int nux_icon;
    public static final int nux_image;
    public static final int nux_message;
    public static final int nux_recycler_view;
    public static final int nux_title;
    public static final int option_button;
    public static final int pager;
    public static final int participants_recycler_view;
    public static final int password_input;
    public static final int phone_number_input;
    public static final int photo;
    public static final int photo_button;
    public static final int photo_feedback_overlay;
    public static final int photo_preview;
    public static final int picture;
    public static final int player_control;
    public static final int player_view;
    public static final int pref_change;
    public static final int pref_change_button;
    public static final int presence_recycler_view;
    public static final int primary_button;
    public static final int primary_image;
    public static final int primary_text;
    /**
     * privacy_text is the inline 2131361950, flanked by debug_internal_settings_button at
     * 2131361949 and third_party_text at 2131361951, both assigned in the static block.
     */
    public static final int privacy_text = 2131361950;
    public static final int profile_card_cancel_button;
    public static final int profile_card_friend_button;
    public static final int profile_card_name_group_stub;
    public static final int profile_card_overflow_menu;
    public static final int profile_card_subtitle;
    public static final int profile_card_title;
    public static final int profile_pic;
    public static final int profile_picture;
    public static final int progress_bar;
    public static final int qr_code_image;
    public static final int reason_input;
    public static final int recent_story_view;
    public static final int recycler_view;
    public static final int registration_footer_button;
    public static final int registration_subtitle;
    public static final int registration_title;
    public static final int remove_friend_button_for_testing;
    public static final int reply_button;
    public static final int reply_widget;
    public static final int report_button;
    public static final int report_stories_username_line = 2131362211;
    public static final int resend_code_button;
    public static final int right_button;
    public static final int rotate_button;
    /**
     * row_1 and row_2 are consecutive at 2131362155 and 2131362156, but row_3 is 2131362227. So
     * row_1 + 2 does not give row_3; each row has to be referred to by its own field.
     */
    public static final int row_1;
    public static final int row_2;
    public static final int row_3;
    public static final int row_simple_text_textview;
    public static final int save_button;
    public static final int save_to_gallery_button;
    public static final int scrolling_toolbar;
    public static final int search;
    public static final int search_button;
    /**
     * search_friends_container is the inline 2131362043, between add_friends_recycler_view at
     * 2131362042 and search_recycler_view at 2131362044 from the static block.
     */
    public static final int search_friends_container = 2131362043;
    public static final int search_input;
    public static final int search_null_state;
    public static final int search_null_state_subtitle;
    public static final int search_null_state_title;
    public static final int search_recycler_view;
    public static final int secondary_text;
    /**
     * selected is the inline 2131362254, between dialog_button at 2131362253 and take_photo at
     * 2131362255, which are set in the static block.
     */
    public static final int selected = 2131362254;
    public static final int send;
    public static final int send_button_for_testing;
    public static final int send_flash_button;
    public static final int send_footer;
    public static final int send_fragment_container;
    public static final int sender;
    public static final int settings_button;
    public static final int share;
    public static final int share_best_friend_row;
    public static final int share_button;
    public static final int share_close_friend_row;
    public static final int skip_registration_for_testing;
    public static final int smile_button;
    public static final int smirk_row;
    public static final int status_icon;
    public static final int sticker_holder;
    /**
     * sticker_sheet is the inline 2131362225, between right_button at 2131362224 and
     * stories_fragment at 2131362226 from the static block.
     */
    public static final int sticker_sheet = 2131362225;
    public static final int stickers_button;
    public static final int stories_button;
    public static final int stories_fragment;
    public static final int story_button;
    public static final int story_setting_button;
    public static final int story_tooltip;
    public static final int story_view_overlay;
    public static final int streak_ending_row;
    public static final int streak_row;
    public static final int subtitle;
    public static final int swipe_prompt;
    public static final int swipe_refresh;
    public static final int take_photo;
    public static final int terms_button;
    public static final int terms_text;
    public static final int text;
    public static final int textView = 2131361989;
    public static final int text_color_tools;
    public static final int text_divider_dot;
    public static final int text_editor_bcakground;
    public static final int text_name;
    /**
     * text_user_name is the inline 2131362246, while text_name at 2131362245 is set in the static
     * block. Of these two similar names, only text_user_name is a constant expression.
     */
    public static final int text_user_name = 2131362246;
    public static final int text_with_button_button;
    public static final int text_with_button_name_text;
    public static final int third_party_text;
    public static final int thumbnail;
    public static final int thumbnail_and_text;
    public static final int thumbnail_text;
    public static final int time;
    public static final int timer;
    public static final int timer_button;
    public static final int timestamp_container;
    public static final int timestamp_text;
    public static final int title;
    public static final int tokenized_text_view = 2131362217;
    public static final int toolbar;
    public static final int toolbar_shadow;
    public static final int top_button;
    public static final int trash;
    /**
     * typing_dots_container is 2131362192, and typing_dot_1 to typing_dot_3 follow at 2131362193,
     * 2131362194 and 2131362195. Here the numbers rise with the suffix, unlike the avatar fields.
     * All four are blank finals, so none can be a switch case label.
     */
    public static final int typing_dot_1;
    public static final int typing_dot_2;
    public static final int typing_dot_3;
    public static final int typing_dots_container;
    public static final int update_button;
    /**
     * update_later_button is the inline 2131361948. update_title, update_message, update_button
     * and update_later_button_stub get 2131361944 through 2131361947 in the static block. So the
     * button and its stub are one apart, at 2131361948 and 2131361947, yet follow different
     * initialization rules.
     */
    public static final int update_later_button = 2131361948;
    public static final int update_later_button_stub;
    public static final int update_message;
    public static final int update_title;
    public static final int upload_button = 2131362234;
    public static final int upload_download_progress = 2131362233;
    public static final int upload_download_text = 2131362232;
    public static final int upload_image = 2131362237;
    public static final int username_input;
    public static final int username_text;
    public static final int verification_input;
    public static final int view_container;
    public static final int view_count_button;
    public static final int view_count_overlay;
    public static final int view_count_text;
    public static final int voice_button;
    public static final int voice_overlay;
    /**
     * voice_player is inline at 2131362117. avatar at 2131362116 comes just before it, and
     * player_view and player_control follow at 2131362118 and 2131362119, all three from the
     * static block.
     */
    public static final int voice_player = 2131362117;
    public static final int wave_button;
    public static final int web_view;
    public static final int write_button;
    public static final int wrong_number_text;
    public static final int x_out;

    static {
        // accessory_view_container gets 2131362068. toolbar_shadow and username_input take the
        // next two numbers, 2131362069 and 2131362070, further down this block, so numeric order
        // and statement order differ.
        accessory_view_container = 2131362068;
        action_button = 2131362037;
        action_debug_log_clear = 2131362258;
        action_skip = 2131362265;
        add_friend_header = 2131362109;
        add_friends_recycler_view = 2131362042;
        add_member = 2131362017;
        add_story = 2131362126;
        admin_message_container = 2131362113;
        affordance = 2131362054;
        app_bar_name = 2131362048;
        app_bar_username = 2131362049;
        avatar = 2131362116;
        avatar1 = 2131362093;
        avatar2 = 2131362092;
        avatar3 = 2131362091;
        best_friend_long_term_row = 2131362027;
        best_friend_row = 2131362029;
        best_friend_short_term_row = 2131362028;
        // blocked_button and blocked_users_recycler_view take 2131361954 and 2131361955. The next
        // numbers, 2131361956 to 2131361958, go to camera_fragment, crop_view and camera_focus, so
        // adjacent numbers need not belong to related names.
        blocked_button = 2131361954;
        blocked_users_recycler_view = 2131361955;
        camera_button = 2131361793;
        camera_focus = 2131361958;
        camera_fragment = 2131361956;
        camera_roll = 2131362086;
        camera_tooltip = 2131362153;
        // camera_view and camera_button take 2131361792 and 2131361793, well below most values
        // here. frames_pager and main_navigation_bar take the next two, 2131361794 and 2131361795.
        camera_view = 2131361792;
        cancel_button = 2131361992;
        caret_button = 2131362120;
        chat_button = 2131362203;
        chat_button_holder = 2131362202;
        chat_image = 2131362242;
        chat_null_state = 2131361983;
        chat_text = 2131362243;
        checkmark = 2131362112;
        chevron = 2131362055;
        close_friend_row = 2131362030;
        com_facebook_body_frame = 2131361994;
        com_facebook_button_xout = 2131361996;
        com_facebook_device_auth_instructions = 2131361990;
        com_facebook_fragment_container = 2131361988;
        com_facebook_login_activity_progress_bar = 2131361993;
        com_facebook_tooltip_bubble_view_bottom_pointer = 2131361998;
        com_facebook_tooltip_bubble_view_text_body = 2131361997;
        com_facebook_tooltip_bubble_view_top_pointer = 2131361995;
        community_standards = 2131362212;
        confirm_pref_change = 2131361971;
        confirmation_code = 2131361991;
        connectivity_banner_stub = 2131362106;
        contact_upload_legal_text = 2131362071;
        container = 2131362133;
        container_invite_receiver = 2131362110;
        continue_without_uploading = 2131362072;
        country_code_input = 2131362060;
        country_code_list = 2131362004;
        create_account_button = 2131362065;
        crop_overlay = 2131362179;
        crop_view = 2131361957;
        data_text = 2131362231;
        debug_internal_settings_button = 2131361949;
        debug_overlay_view_stub = 2131362148;
        delete = 2131362257;
        delete_button = 2131362087;
        delete_stories_button_for_testing = 2131361810;
        description = 2131361967;
        dialog_button = 2131362253;
        dialog_image = 2131362038;
        dialog_message = 2131362040;
        dialog_title = 2131362039;
        divider_view = 2131362108;
        dot = 2131362085;
        download_latest_version_menu_item = 2131362260;
        draw_button = 2131362185;
        drawing_canvas = 2131362178;
        drawing_tools = 2131362183;
        edit_group_container = 2131362022;
        edit_group_name = 2131362018;
        edit_notification = 2131362019;
        edit_notification_switch = 2131362020;
        edit_profile_pic = 2131362047;
        edit_text = 2131362024;
        emoji = 2131362098;
        expand_button = 2131362173;
        facebook_login_button = 2131362062;
        facebook_login_text = 2131362063;
        first_permission_deny_button = 2131362041;
        flash_button = 2131361959;
        flash_image = 2131362036;
        flash_text = 2131362244;
        fragment_holder = 2131361943;
        fragment_toolbar = 2131362050;
        frames_pager = 2131361794;
        friends_button = 2131361960;
        friends_home_fragment = 2131362045;
        friends_tab_layout = 2131362052;
        friends_view_pager = 2131362053;
        gallery_button = 2131362151;
        gallery_fragment = 2131362090;
        group = 2131362263;
        group_chat_row = 2131362034;
        group_pic = 2131362105;
        header_description = 2131362229;
        header_title = 2131362228;
        hi_button = 2131361984;
        image = 2131361900;
        import_from_fb = 2131362256;
        inbox_button = 2131362149;
        inbox_fragment = 2131362099;
        inbox_layout = 2131362101;
        indicator = 2131362152;
        internal_settings_menu_item = 2131362259;
        jobscheduler_analytics2_high_pri = 2131361797;
        jobscheduler_analytics2_normal_pri = 2131361796;
        leave_group = 2131362021;
        left_button = 2131362223;
        letter_text = 2131362111;
        list_view = 2131362005;
        loader = 2131362080;
        loading_indicator = 2131362222;
        location_list = 2131362141;
        location_name = 2131362146;
        location_pin_icon = 2131362145;
        location_search_input = 2131362140;
        location_subtitle = 2131362143;
        location_title = 2131362142;
        login_button = 2131362066;
        login_input = 2131362057;
        logout_menu_item = 2131362261;
        main_navigation_bar = 2131361795;
        mask_selector = 2131361963;
        masks_button = 2131361961;
        media_canvas = 2131362180;
        media_message_container = 2131362130;
        media_message_icon = 2131362131;
        media_message_text = 2131362114;
        media_secondary_text = 2131362132;
        media_view_pager = 2131362056;
        message_container = 2131362115;
        message_input_container = 2131361978;
        message_input_text = 2131361980;
        message_text = 2131362134;
        mqtt_state_text_view = 2131362006;
        mute_button = 2131362189;
        name = 2131362175;
        name_group_container = 2131362204;
        name_input = 2131362059;
        network_error_text = 2131362252;
        new_friend_row = 2131362035;
        new_group_button = 2131362218;
        night_button = 2131361964;
        not_on_facebook_text = 2131362064;
        nux_icon = 2131362102;
        nux_image = 2131362170;
        nux_message = 2131362078;
        nux_recycler_view = 2131362168;
        nux_title = 2131362104;
        option_button = 2131362172;
        pager = 2131362147;
        participants_recycler_view = 2131362023;
        password_input = 2131362058;
        phone_number_input = 2131362061;
        photo = 2131362079;
        photo_button = 2131361987;
        photo_feedback_overlay = 2131362177;
        photo_preview = 2131362176;
        picture = 2131362174;
        player_control = 2131362119;
        player_view = 2131362118;
        pref_change = 2131361968;
        pref_change_button = 2131361969;
        presence_recycler_view = 2131361975;
        primary_button = 2131362095;
        primary_image = 2131362097;
        primary_text = 2131361953;
        profile_card_cancel_button = 2131362201;
        profile_card_friend_button = 2131362200;
        profile_card_name_group_stub = 2131362198;
        profile_card_overflow_menu = 2131362196;
        profile_card_subtitle = 2131362199;
        profile_card_title = 2131362197;
        profile_pic = 2131361952;
        profile_picture = 2131362082;
        progress_bar = 2131361970;
        qr_code_image = 2131362205;
        reason_input = 2131362213;
        recent_story_view = 2131362125;
        recycler_view = 2131361966;
        registration_footer_button = 2131362206;
        registration_subtitle = 2131362208;
        registration_title = 2131362207;
        remove_friend_button_for_testing = 2131361807;
        reply_button = 2131362127;
        reply_widget = 2131361965;
        report_button = 2131362210;
        resend_code_button = 2131362075;
        right_button = 2131362224;
        rotate_button = 2131361962;
        row_1 = 2131362155;
        row_2 = 2131362156;
        row_3 = 2131362227;
        row_simple_text_textview = 2131362139;
        save_button = 2131361999;
        save_to_gallery_button = 2131362088;
        scrolling_toolbar = 2131361976;
        search = 2131362003;
        search_button = 2131361933;
        search_input = 2131362107;
        search_null_state = 2131362214;
        search_null_state_subtitle = 2131362216;
        search_null_state_title = 2131362215;
        search_recycler_view = 2131362044;
        secondary_text = 2131362096;
        // send gets 2131362264 and action_skip 2131362265. The names just below them in number are
        // internal_settings_menu_item, download_latest_version_menu_item and logout_menu_item at
        // 2131362259 to 2131362261, then share and group at 2131362262 and 2131362263.
        send = 2131362264;
        send_button_for_testing = 2131361811;
        send_flash_button = 2131361979;
        send_footer = 2131362002;
        send_fragment_container = 2131362220;
        sender = 2131362083;
        settings_button = 2131362051;
        share = 2131362262;
        share_best_friend_row = 2131362032;
        share_button = 2131362219;
        share_close_friend_row = 2131362033;
        skip_registration_for_testing = 2131361812;
        smile_button = 2131361986;
        smirk_row = 2131362031;
        status_icon = 2131362138;
        sticker_holder = 2131362144;
        stickers_button = 2131362187;
        stories_button = 2131362150;
        stories_fragment = 2131362226;
        story_button = 2131362190;
        story_setting_button = 2131362128;
        story_tooltip = 2131362191;
        story_view_overlay = 2131362251;
        streak_ending_row = 2131362026;
        streak_row = 2131362025;
        subtitle = 2131362171;
        swipe_prompt = 2131361982;
        swipe_refresh = 2131362100;
        take_photo = 2131362255;
        terms_button = 2131362067;
        terms_text = 2131362230;
        text = 2131362001;
        text_color_tools = 2131362184;
        text_divider_dot = 2131362137;
        text_editor_bcakground = 2131362182;
        text_name = 2131362245;
        text_with_button_button = 2131362241;
        text_with_button_name_text = 2131362240;
        third_party_text = 2131361951;
        thumbnail = 2131362094;
        thumbnail_and_text = 2131362247;
        thumbnail_text = 2131362248;
        time = 2131362084;
        timer = 2131362081;
        timer_button = 2131362188;
        timestamp_container = 2131362135;
        timestamp_text = 2131362136;
        title = 2131361904;
        toolbar = 2131362169;
        toolbar_shadow = 2131362069;
        top_button = 2131362124;
        trash = 2131362181;
        typing_dot_1 = 2131362193;
        typing_dot_2 = 2131362194;
        typing_dot_3 = 2131362195;
        typing_dots_container = 2131362192;
        update_button = 2131361946;
        update_later_button_stub = 2131361947;
        update_message = 2131361945;
        update_title = 2131361944;
        username_input = 2131362070;
        username_text = 2131362122;
        verification_input = 2131362074;
        view_container = 2131362076;
        view_count_button = 2131362089;
        view_count_overlay = 2131362077;
        // The view_count fields are far apart: view_count_overlay is 2131362077, view_count_button
        // 2131362089 and view_count_text 2131362250. A shared prefix says nothing about how close
        // the numbers are.
        view_count_text = 2131362250;
        voice_button = 2131361981;
        voice_overlay = 2131361977;
        wave_button = 2131361985;
        web_view = 2131362221;
        write_button = 2131362186;
        wrong_number_text = 2131362073;
        // x_out, the last field declared, is also the last one assigned here, at 2131362249. A new
        // blank final added to the class needs its own assignment in this block. Its number must
        // also be checked against the inline values above, such as sticker_sheet at 2131362225 or
        // selected at 2131362254.
        x_out = 2131362249;
    }
}
