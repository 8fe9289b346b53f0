/*
 * Click listener for the row's action button that sends the tagged ContactThread to the adapter's
 * view-count handler.
 */
package com.facebook.flash.app.stories;

import android.view.View;

import com.facebook.flash.app.data.model.ContactThread;

final class PublicStoryAdapter$2
  implements View.OnClickListener
{
  final PublicStoryAdapter adapter;

  PublicStoryAdapter$2(PublicStoryAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v)
  {
    // The tag is set by setActionButtonTag in bindView, which happens only for channels that allow
    // adding a story.
    this.adapter.actionHandler.onViewCountClick((ContactThread)v.getTag());
  }
}
