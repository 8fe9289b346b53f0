/*
 * Event that carries a section index and a list of MessageItem lists. The lists are stored as
 * given, without copying.
 */
package com.facebook.flash.app.events;

import com.facebook.flash.app.data.model.MessageItem;

import java.util.List;

public final class SectionsLoadedEvent {
    public final int sectionIndex;
    public final List<List<MessageItem>> sections;

    public SectionsLoadedEvent(int i, List<List<MessageItem>> list) {
        this.sectionIndex = i;
        this.sections = list;
    }
}
