/*
 * Six menu ids as int constants, declared in name order so each value is one above the line before
 * it.
 */
package com.facebook;

/**
 * Menu resource ids, consecutive from 2131755008 to 2131755013; used wherever a menu is inflated.
 */
public final class MenuIds {
    public static final int edit_profile_pic_menu = 2131755008;
    public static final int menu_debug_log_activity = 2131755009;
    public static final int menu_main = 2131755010;
    public static final int menu_send = 2131755011;
    public static final int menu_send_hide_save = 2131755012;
    public static final int nux_menu = 2131755013;
}
