/*
 * Declares an empty final class that has no members.
 */
package com.facebook.flash.app.story.view;

public final class StoryViewDefaults {
}
