/*
 * Assisted provider that builds PublicStoryAdapter instances, pulling the story channel store and
 * config reader from ProviderModule and taking the rest from the caller.
 */
package com.facebook.flash.app.stories;

import android.content.Context;
import android.support.v7.util.SortedList;

import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.inject.AssistedProvider;
import com.facebook.inject.Injector2;

public class StoryAdapterFactory extends AssistedProvider<PublicStoryAdapter>
{
  public StoryAdapterFactory()
  {
  }

  public StoryAdapterFactory(Injector2 injector)
  {
    super(injector);
  }

  public final PublicStoryAdapter createAdapter(Context context, SectionAdapter adapter, SortedList.Callback<ContactThread> diffCallback, String title, StoryClickListener itemClickHandler, ViewCountListener actionHandler)
  {
    // ProviderModule supplies the first two arguments from this provider; every other argument is
    // passed through from the caller in constructor order.
    return new PublicStoryAdapter(ProviderModule.provideStoryListListener(this), ProviderModule.provideConfigStore(this), context, adapter, diffCallback, title, itemClickHandler, actionHandler);
  }
}
