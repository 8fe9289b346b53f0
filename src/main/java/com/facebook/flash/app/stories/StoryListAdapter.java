/*
 * Shows a titled, sorted list of stories as a section whose rows are StoryItemView instances. Each
 * bind stores the row's ContactThread as view tags, and shared click listeners read those tags to
 * pass taps on to the story, view count and reply listeners. Row 0 can carry a top button that
 * appears only while at least one story in the section has unread content, as found by
 * getUnreadStories. Reply and flash buttons appear only when replying is enabled and the story's
 * last message has been opened.
 */
package com.facebook.flash.app.stories;

import android.content.Context;
import android.view.View;

import com.facebook.ColorIds;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.story.view.StoryItemView;
import com.facebook.flash.app.view.list.ItemViewHolder;
import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.list.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

public final class StoryListAdapter extends Section<ContactThread> {

  final StoryClickListener storyListener;
  /**
   * When false, the reply and flash buttons stay hidden even for opened stories.
   */
  private boolean canReply;
  private int replyTextResId;
  private int topButtonTextResId;
  private boolean showTopButton;
  /**
   * May be null, in which case the matching click listener ignores the tap. The same holds for
   * replyListener.
   */
  ViewCountListener viewCountListener;
  ReplyListener replyListener;
  private View.OnClickListener topButtonClickListener;

  private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
      // bindView sets this tag before attaching the listener, so it holds the row's current story.
      ContactThread message = (ContactThread) v.getTag();
      storyListener.onStoryClick(message);
    }
  };

  /**
   * The reply button's clicks go to viewCountListener and the flash button's go to replyListener.
   * Both read the story from the clicked view's tag, set through setReplyButtonTag and
   * setFlashButtonTag.
   */
  private final View.OnClickListener onReplyClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
      if (viewCountListener != null) {
        ContactThread message = (ContactThread) v.getTag();
        viewCountListener.onViewCountClick(message);
      }
    }
  };

  private final View.OnClickListener onFlashClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
      if (replyListener != null) {
        ContactThread message = (ContactThread) v.getTag();
        replyListener.onReply(message);
      }
    }
  };

  /**
   * The private base constructor; the public one below adds the reply, view count and top button
   * settings.
   */
  private StoryListAdapter(SectionAdapter parent,
      android.support.v7.util.SortedList.Callback<ContactThread> comparator, String title,
      StoryClickListener callbacks) {
    // The caller's SortedList callback sets the row order, which row 0 and getUnreadStories
    // follow.
    super(new android.support.v7.util.SortedList<ContactThread>(ContactThread.class, comparator), parent, title);

    storyListener = callbacks;
  }

  public StoryListAdapter(SectionAdapter parent,
      android.support.v7.util.SortedList.Callback<ContactThread> comparator, String title, StoryClickListener callbacks,
      boolean canReply, ViewCountListener viewCountListener, ReplyListener replyListener,
      int replyTextResId,
      boolean showTopButton, int topButtonTextResId, View.OnClickListener topButtonClickListener) {
    this(parent, comparator, title, callbacks);

    this.canReply = canReply;
    this.viewCountListener = viewCountListener;
    this.replyListener = replyListener;
    this.replyTextResId = replyTextResId;
    this.showTopButton = showTopButton;
    this.topButtonClickListener = topButtonClickListener;
    this.topButtonTextResId = topButtonTextResId;
  }

  @Override
  public final int getViewType() {
    return 8;
  }

  @Override
  public final int getTitleStyle() {
    return 1;
  }

  @Override
  public final int getTitleColor() {
    return ColorIds.flash_orange_tint;
  }

  @Override
  public final View createView(Context context) {
    return new StoryItemView(context);
  }

  @Override
  public final void bindView(ItemViewHolder holder, int position) {
    StoryItemView storyItemView = (StoryItemView) holder.itemView;

    ContactThread contactThread = getItem(position);
    // Tagging the row lets the shared onItemClickListener find the story without creating a
    // listener per row.
    storyItemView.setTag(contactThread);

    storyItemView.setStory(contactThread);

    storyItemView.setOnClickListener(onItemClickListener);

    // Disable the action button.
    storyItemView.setActionButtonIcon(null);
    storyItemView.setActionButtonOnClickListener(null);
    storyItemView.setActionButtonVisibility(View.GONE);

    // Only row 0 can show the top button. With 5 stories of which 2 are unread, row 0 shows it;
    // with none unread, it is hidden and its listener removed. Every other row clears it, so a
    // rebound view does not keep it. Each bind of row 0 rescans the whole list.
    if (position == 0 && showTopButton) {
      List<ContactThread> unreadStories = getUnreadStories();
      if (!unreadStories.isEmpty()) {
        storyItemView.setTopButtonOnClickListener(topButtonClickListener);
        storyItemView.setTopButtonText(topButtonTextResId);
        storyItemView.setTopButtonVisibility(View.VISIBLE);
      } else {
        storyItemView.setTopButtonVisibility(View.GONE);
        storyItemView.setTopButtonOnClickListener(null);
      }
    } else {
      storyItemView.setTopButtonVisibility(View.GONE);
      storyItemView.setTopButtonOnClickListener(null);
    }

    MessageItem lastMessage = contactThread.getLastMessage();
    // A null last message counts as unopened, so a story with no last message never shows the
    // reply buttons.
    if (lastMessage == null || lastMessage.getState() != MessageStatus.OPENED) {
      // We don't show the "reply" and "flash back" buttons on this story.
      storyItemView.setReplyButtonVisibility(View.GONE);
      storyItemView.setReplyButtonClickListener(null);
      storyItemView.setReplyButtonTag(null);

      storyItemView.setFlashButtonVisibility(View.GONE);
      storyItemView.setFlashButtonClickListener(null);
      storyItemView.setFlashButtonTag(null);
    } else if (canReply) {
      storyItemView.setReplyButtonVisibility(View.VISIBLE);
      storyItemView.setReplyButtonClickListener(onReplyClickListener);
      storyItemView.setReplyButtonTag(contactThread);
      storyItemView.setReplyButtonText(replyTextResId);

      storyItemView.setFlashButtonVisibility(View.VISIBLE);
      storyItemView.setFlashButtonClickListener(onFlashClickListener);
      storyItemView.setFlashButtonTag(contactThread);

      storyItemView.showReplayBackground();
    } else {
      storyItemView.setReplyButtonVisibility(View.GONE);
      storyItemView.setReplyButtonClickListener(null);
      storyItemView.setReplyButtonTag(null);

      storyItemView.setFlashButtonVisibility(View.GONE);
      storyItemView.setFlashButtonClickListener(null);
      storyItemView.setFlashButtonTag(null);
    }
  }

  /**
   * Scans every item in sort order and returns a new list of those with unread content. The list
   * is empty, not null, when nothing is unread. Its capacity is preset to the item count, the most
   * it can ever hold.
   */
  public final List<ContactThread> getUnreadStories() {
    ArrayList<ContactThread> unreadStories = new ArrayList<ContactThread>(adapter.size());
    for (int i = 0; i < adapter.size(); i++) {
      ContactThread story = adapter.get(i);
      if (story.hasUnread()) {
        unreadStories.add(story);
      }
    }
    return unreadStories;
  }

}
