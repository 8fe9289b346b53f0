/*
 * Contract for every inbox row: a view type, a long id, and an ordering against other InboxItems.
 */
package com.facebook.flash.app.inbox;

public interface InboxItem extends Comparable<InboxItem> {
    int getViewType();

    long getItemId();
}
