/*
 * Shows a list of message chapters as story channel rows, backed by a SortedList handed to
 * Section. setMessages fills that list and is also called by the constructor, after both listeners
 * are stored. For each bound row, bindView passes in the message and the two listeners.
 */
package com.facebook.flash.app.stories;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.view.View;

import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.story.view.StoryChannelRowView;
import com.facebook.flash.app.view.list.ItemViewHolder;
import com.facebook.flash.app.view.list.NullComparator;
import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.list.SectionAdapter;

import java.util.List;

public final class ChapterListAdapter extends Section<MessageItem>
{
  private final ChapterClickListener chapterClickListener;
  private final ChapterSelectListener viewCountClickListener;

  // Replaces the current chapters with the given list.
  public final void setMessages(List<MessageItem> messages)
  {
    this.adapter.clear();
    this.adapter.addAll(messages);
  }

  public ChapterListAdapter(List<MessageItem> messages, SectionAdapter adapter, ChapterClickListener chapterClickListener, ChapterSelectListener viewCountClickListener)
  {
    // The Section title is null, and the SortedList order comes from the given NullComparator
    // instead of a caller-supplied callback.
    super(new SortedList<>(MessageItem.class, new NullComparator<>()), adapter, null);
    this.chapterClickListener = chapterClickListener;
    this.viewCountClickListener = viewCountClickListener;
    setMessages(messages);
  }

  @Override
  public final View createView(Context context)
  {
    return new StoryChannelRowView(context);
  }

  @Override
  public final void bindView(ItemViewHolder holder, int position)
  {
    // The inherited adapter field is the list that setMessages fills, so position indexes the
    // current chapters.
    MessageItem message = this.adapter.get(position);
    StoryChannelRowView rowView = (StoryChannelRowView)holder.itemView;
    rowView.setMessage(message);
    // Listeners and tag are set again on every bind because row views are reused, and a recycled
    // row must not keep the previous message.
    rowView.setOnChapterClickListener(this.chapterClickListener);
    // Tagging the row with its message lets click code that reads the tag get back the message for
    // this row.
    rowView.setTag(message);
    rowView.setViewCountButtonOnClickListener(this.viewCountClickListener);
  }

  @Override
  public final int getViewType()
  {
    return 5;
  }
}
