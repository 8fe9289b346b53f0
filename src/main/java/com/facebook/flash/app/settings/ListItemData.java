/*
 * One ItemAdapter row: the id passed to unblock, plus the title and subtitle shown.
 */
package com.facebook.flash.app.settings;

public final class ListItemData {
    public final String id;
    public final String title;
    public final String subtitle;
    public boolean blocked;

    public ListItemData(String id, String title, String subtitle) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        // Every new item starts with blocked set to true.
        this.blocked = true;
    }
}
