/*
 * Orders ContactThread items by timestamp, and equal threads always compare as zero.
 */
package com.facebook.flash.app.stories;

import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.view.list.ItemDiffCallback;

public final class StoryRecencyComparator extends ItemDiffCallback
{
  @Override
  public final int compare(Object o1, Object o2)
  {
    // Both arguments are cast to ContactThread, so this comparator only works for lists of
    // threads.
    return compareStories((ContactThread)o1, (ContactThread)o2);
  }

  private static int compareStories(ContactThread story1, ContactThread story2)
  {
    // The equals check comes first, so two equal threads give zero even when compareByTimestamp
    // would not.
    if (story1.equals(story2))
    {
      return 0;
    }
    return story1.compareByTimestamp(story2);
  }
}
