/*
 * Wraps a local story item as a send row of type 1. The id is fixed at 1 rather than derived from
 * the story, and compareTo ranks it equal to any row.
 */
package com.facebook.flash.app.postcapture.send;

public final class LocalStoryEntry implements SendRow {

    private final LocalStoryItem story;

    @Override
    public final int compareTo(Object other) {
        return 0;
    }

    public LocalStoryEntry(LocalStoryItem story) {
        this.story = story;
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final long getId() {
        return 1;
    }

    public final LocalStoryItem getStory() {
        return story;
    }
}
