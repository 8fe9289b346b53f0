/*
 * Eleven plural string ids that fill 2131492864 through 2131492874 with no gap.
 */
package com.facebook;

/**
 * Plural string resource ids. Unlike the other tables these are not in numeric order by name, so
 * the order of fields says nothing about the order of ids.
 */
public final class PluralIds {
    public static final int badge_new_friends = 2131492871;
    public static final int badge_new_messages = 2131492869;
    public static final int badge_new_stories = 2131492870;
    public static final int new_badge = 2131492865;
    public static final int new_flash = 2131492866;
    public static final int new_story = 2131492867;
    public static final int num_friends = 2131492873;
    public static final int story_view_count = 2131492872;
    /**
     * time_duration_seconds holds the lowest id, 2131492864, although it is declared ninth of the
     * eleven.
     */
    public static final int time_duration_seconds = 2131492864;
    /**
     * update_message_expiring_soon_days_left holds the highest id, 2131492874, one above
     * num_friends.
     */
    public static final int update_message_expiring_soon_days_left = 2131492874;
    public static final int viewed_story = 2131492868;
}
