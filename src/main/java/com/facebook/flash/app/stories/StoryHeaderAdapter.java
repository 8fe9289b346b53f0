/*
 * Shows one story as a single-row header section that can expand a list of its chapters below it.
 * The section's sorted list holds only the story passed in. Taps on the chevron or the view count
 * call toggleChapters, which inserts a ChapterListAdapter at section index 1 of the owner or
 * removes it again; the expanded flag records which of the two happened last. refreshChapters
 * reloads the chapters only while they are shown. Row taps, the add-story button and the internal
 * delete button pass the story to the listeners given to the constructor.
 */
package com.facebook.flash.app.stories;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.ViewIds;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.story.view.StoryItemView;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.app.view.list.ItemViewHolder;
import com.facebook.flash.app.view.list.NullComparator;
import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.common.DebugFlags;
import com.facebook.flash.common.DisplayUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;

public final class StoryHeaderAdapter extends Section<ContactThread> {

  /**
   * The single story this section shows. The click listeners, the internal delete button and
   * bindView's chevron logic read this field, not the bound item.
   */
  final ContactThread story;
  final StoryClickListener storyActionListener;
  private final ChapterListAdapter chapterAdapter;
  private final FlashAnalyticsLogger analytics;

  /**
   * True exactly while chapterAdapter sits in the owner at index 1. It starts false, and
   * toggleChapters is its only writer.
   */
  private boolean expanded;
  final ViewCountListener viewCountListener;
  final DeleteListener deleteListener;

  private final ChapterClickListener chapterFactory;

  /**
   * The listeners are created once per section and reused on every bind, so binding allocates
   * none.
   */
  private final View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
      storyActionListener.onStoryClick(story);
    }
  };

  private final View.OnClickListener addStoryClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
      viewCountListener.onViewCountClick(story);
    }
  };

  /**
   * The chevron path also flips the tapped button, while viewCountClickListener below toggles
   * without flipping anything.
   */
  private final View.OnClickListener actionButtonClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
      toggleChapters();
      ViewAnimations.flip(v);
    }
  };

  private final ExpandListener viewCountClickListener = new ExpandListener() {
    @Override
    public final void onExpand() {
      toggleChapters();
    }
  };

  public StoryHeaderAdapter(
      FlashAnalyticsLogger analytics,
      ContactThread story,
      SectionAdapter parent,
      StoryClickListener storyActionListener,
      ChapterClickListener chapterActionListener,
      DeleteListener deleteListener,
      ViewCountListener viewCountListener,
      ChapterSelectListener chapterSelectListener) {
    // One item needs no real ordering, so a NullComparator suffices. The section has no title.
    super(new android.support.v7.util.SortedList<>(ContactThread.class, new NullComparator<ContactThread>()), parent, null);
    this.analytics = analytics;

    this.story = story;
    chapterFactory = chapterActionListener;
    // The story becomes the list's only item, so getItem(0) returns it.
    adapter.addAll(Collections.singleton(story));

    this.storyActionListener = storyActionListener;
    // The chapter adapter is built once and reused. toggleChapters and refreshChapters replace its
    // messages instead of creating a new adapter.
    chapterAdapter = new ChapterListAdapter(story.getMessages(), owner, chapterFactory,
        chapterSelectListener);

    this.deleteListener = deleteListener;
    this.viewCountListener = viewCountListener;
  }

  // Shows or hides the chapter section below the header.
  final void toggleChapters() {
    // Collapsing removes section 1, which has to be the chapter adapter inserted by the previous
    // expand. Anything inserted at index 1 in between would be removed instead.
    if (expanded) {
      owner.removeSection(1);
    } else {
      // Messages are read again on each expand, so chapters added while collapsed appear. The
      // event carries the count as a string; for example, three chapters log chapter_count as 3.
      ImmutableList<MessageItem> chapters = story.getMessages();
      chapterAdapter.setMessages(chapters);
      owner.insertSection(1, chapterAdapter);
      analytics.logEvent(FlashEvents.FLASH_STORY_EXPAND_MY_STORY_DETAILED_SECTION,
          ImmutableMap.of("chapter_count",
          Integer.toString(chapters.size())));
    }

    // The flag flips only after the section change, so it keeps matching what index 1 holds.
    expanded = !expanded;
  }

  @Override
  public final int getViewType() {
    return 10;
  }

  @Override
  public final int getTitleColor() {
    return ColorIds.flash_orange_tint;
  }

  @Override
  public final View createView(Context context) {
    StoryItemView storyItemView = new StoryItemView(context);
    // The delete button is added when the view is created, not in bindView, so each view gets it
    // once rather than once per rebind.
    this.addDeleteButton(context, storyItemView);
    return storyItemView;
  }

  @SuppressWarnings("deprecation")
  @Override
  public final void bindView(ItemViewHolder holder, int position) {
    StoryItemView storyItemView = (StoryItemView) holder.itemView;
    Resources r = storyItemView.getContext().getResources();

    // This local shadows the story field. The bound item drives the pinned and view count state,
    // and the field drives the chevron and add-story buttons. With one item they are the same
    // object.
    ContactThread story = getItem(position);
    storyItemView.setStory(story);

    storyItemView.setOnClickListener(itemClickListener);

    // A story without messages gets its chevron, add-story and view count buttons hidden and their
    // listeners removed. This keeps a rebound view from holding handlers set in an earlier bind.
    if (this.story.hasMessages()) {
      storyItemView.setActionButtonIcon(r.getDrawable(DrawableResources.ic_chevron));
      storyItemView.setActionButtonOnClickListener(actionButtonClickListener);
      storyItemView.setActionButtonVisibility(View.VISIBLE);

      storyItemView.setAddStoryButtonIcon(r.getDrawable(DrawableResources.ic_add_story));
      storyItemView.setAddStoryButtonOnClickListener(addStoryClickListener);
      storyItemView.setAddStoryButtonVisibility(View.VISIBLE);
    } else {
      storyItemView.setActionButtonIcon(null);
      storyItemView.setActionButtonOnClickListener(null);
      storyItemView.setActionButtonVisibility(View.GONE);

      storyItemView.setAddStoryButtonIcon(null);
      storyItemView.setAddStoryButtonOnClickListener(null);
      storyItemView.setAddStoryButtonVisibility(View.GONE);

      storyItemView.setViewCountButtonActionListener(null);
      storyItemView.setViewCountButtonVisibility(View.GONE);
    }

    // A pinned story shows its total size on the view count button only when that size is above
    // zero; for example, 4 shows as 4, and tapping it toggles the chapters. With zero, the button
    // keeps the state set above.
    if (story.isPinned()) {
      int totalSize = story.getTotalSize();
      if (totalSize > 0) {
        storyItemView.setViewCountButtonText(String.valueOf(totalSize));
        storyItemView.setViewCountButtonActionListener(viewCountClickListener);
        storyItemView.setViewCountButtonVisibility(View.VISIBLE);
      }
    } else {
      storyItemView.setViewCountButtonActionListener(null);
      storyItemView.setViewCountButtonVisibility(View.GONE);
    }

    // Restores the 180-degree chevron rotation when the row is rebound while expanded.
    if (expanded) {
      storyItemView.getActionButtonView().setRotation(180);
    }

    storyItemView.setReplyButtonVisibility(View.GONE);
    storyItemView.setFlashButtonVisibility(View.GONE);
  }

  /**
   * While collapsed there is nothing to do, because the next expand reads the messages anyway.
   */
  public final void refreshChapters() {
    if (expanded) {
      chapterAdapter.setMessages(story.getMessages());
    }
  }

  // Internal builds get a button that deletes the story.
  private void addDeleteButton(Context context, StoryItemView storyView) {
    // Only internal builds get this button. It has a fixed test id, an end gravity and a right
    // margin of 48dp converted to pixels.
    if (DebugFlags.isInternalBuild()) {
      Button deleteAll = new Button(context);
      deleteAll.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          // Deletes the section's story field, not the bound item.
          deleteListener.onDelete(story);
        }
      });
      deleteAll.setText("Delete");
      deleteAll.setId(ViewIds.delete_stories_button_for_testing);

      FrameLayout.LayoutParams lp =
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.rightMargin = DisplayUtils.dpToPx(48);
      lp.gravity = Gravity.END;
      storyView.addView(deleteAll, lp);
    }
  }
}
