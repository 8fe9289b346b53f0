/*
 * Click listener for a whole story row that reads the ContactThread tag and hands it to the
 * adapter's story click handler.
 */
package com.facebook.flash.app.stories;

import android.view.View;

import com.facebook.flash.app.data.model.ContactThread;

final class PublicStoryAdapter$1
  implements View.OnClickListener
{
  final PublicStoryAdapter adapter;

  PublicStoryAdapter$1(PublicStoryAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v)
  {
    // Depends on bindView having tagged the row with its ContactThread; any other tag type fails
    // the cast.
    this.adapter.itemClickHandler.onStoryClick((ContactThread)v.getTag());
  }
}
