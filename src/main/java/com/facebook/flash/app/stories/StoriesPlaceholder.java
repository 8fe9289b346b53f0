/*
 * Declares an empty final class with no fields or methods.
 */
package com.facebook.flash.app.stories;

public final class StoriesPlaceholder
{
}
