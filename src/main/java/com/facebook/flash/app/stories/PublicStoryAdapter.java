/*
 * Shows public story threads as StoryItemView rows in a titled section whose order is set by the
 * caller's SortedList callback. bindView fills each row from its ContactThread and hides the
 * secondary text, reply and flash buttons. The story channel store decides whether the add-story
 * action button appears, and a mobile config flag decides whether unread threads show the recent
 * marker. Clicks go to two shared listener objects, which read the thread from the view tag and
 * forward it to the two handlers given to the constructor.
 */
package com.facebook.flash.app.stories;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.util.SortedList;
import android.view.View;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.StringResourceIds;
import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.network.StoryChannelsResponse;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.app.story.view.StoryItemView;
import com.facebook.flash.app.view.list.ItemViewHolder;
import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

public final class PublicStoryAdapter extends Section<ContactThread>
{
  private Context context;
  private final StoryChannelStore storyChannelStore;
  private final ShadowConfigReader mobileConfig;
  /**
   * Package-private so the PublicStoryAdapter$1 and $2 listeners can reach the handlers.
   */
  StoryClickListener itemClickHandler;
  ViewCountListener actionHandler;
  /**
   * A single listener instance serves every row; the row's tag, not the listener, tells which
   * thread was clicked.
   */
  private final View.OnClickListener itemClickListener = new PublicStoryAdapter$1(this);
  private final View.OnClickListener actionClickListener = new PublicStoryAdapter$2(this);

  public PublicStoryAdapter(StoryChannelStore storyChannelStore, ShadowConfigReader mobileConfig, Context context, SectionAdapter adapter, SortedList.Callback<ContactThread> diffCallback, String title, StoryClickListener itemClickHandler, ViewCountListener actionHandler)
  {
    super(new SortedList<>(ContactThread.class, diffCallback), adapter, title);
    this.storyChannelStore = storyChannelStore;
    this.mobileConfig = mobileConfig;
    this.context = context;
    this.itemClickHandler = itemClickHandler;
    this.actionHandler = actionHandler;
  }

  @Override
  public final View createView(Context context)
  {
    return new StoryItemView(context);
  }

  @Override
  public final void bindView(ItemViewHolder holder, int position)
  {
    StoryItemView storyView = (StoryItemView)holder.itemView;
    Resources resources = storyView.getResources();
    ContactThread thread = getItem(position);
    // getLastMessage is used without a null check, so every bound thread needs a last message.
    storyView.setThumbnailBitmap(thread.getLastMessage().getThumbnail(), thread.hasUnread());
    storyView.setTitle(thread.getName());
    // 8 is View.GONE and 0 is View.VISIBLE.
    storyView.setSecondaryTextVisibility(8);
    storyView.setReplyButtonVisibility(8);
    storyView.setFlashButtonVisibility(8);
    storyView.setTag(thread);
    storyView.setOnClickListener(this.itemClickListener);
    // The recent story marker is only shown for unread stories when the background flag is on.
    storyView.setRecentStoryVisibility(thread.hasUnread() && this.mobileConfig.getBoolean(StoryBackgroundFlags.showBackgroundFlag) ? 0 : 8);
    StoryChannelsResponse.StoryChannel channel = this.storyChannelStore.getChannel(thread.getId());
    // A missing channel and one with canAddStory false both fall through to hide the button.
    if ((channel != null) && (channel.canAddStory))
    {
      storyView.setActionButtonVisibility(0);
      storyView.setActionButtonIcon(resources.getDrawable(DrawableResources.ic_add_story_red));
      storyView.setActionButtonTag(thread);
      storyView.setActionButtonOnClickListener(this.actionClickListener);
      return;
    }
    storyView.setActionButtonVisibility(8);
    // The listener is cleared so a recycled view doesn't keep a listener from an earlier thread.
    storyView.setActionButtonOnClickListener(null);
  }

  @Override
  public final int getViewType()
  {
    return 11;
  }

  @Override
  public final int getTitleColor()
  {
    return ColorIds.flash_orange_tint;
  }

  @Override
  public final int getTitleStyle()
  {
    return 1;
  }

  @Override
  public final String getDescription()
  {
    // Reads the header text through the context passed to the constructor, not the one given to
    // createView.
    return this.context.getResources().getString(StringResourceIds.flash_public_stories_header_description);
  }
}
