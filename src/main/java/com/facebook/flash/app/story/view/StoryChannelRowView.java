/*
 * Displays one story chapter as a list row: a thumbnail, a title and a view-count button. The
 * title reads as an uploading notice or as the formatted upload time. The row and its button both
 * send clicks to onClick, which takes the MessageItem from the view's tag. Callers must therefore
 * set that tag, call setMessage and register both listeners before clicks have any effect.
 */
package com.facebook.flash.app.story.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.DimenIds;
import com.facebook.LayoutIds;
import com.facebook.PluralIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.stories.ChapterClickListener;
import com.facebook.flash.app.stories.ChapterSelectListener;
import com.facebook.flash.app.view.button.ViewCountButton;
import com.facebook.flash.app.view.thumbnail.StoryThumbnail;
import com.facebook.flash.common.Clock;

/**
 * Row view for a single story chapter, showing its upload state and view count
 */
public final class StoryChannelRowView extends FrameLayout implements View.OnClickListener {
  private final TextView title;
  private final ViewCountButton viewCountButton;
  private ChapterSelectListener viewCountListener;
  private ChapterClickListener chapterClickListener;
  private final StoryThumbnail thumbnail;

  public StoryChannelRowView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(LayoutIds.list_item_detailed_chapter, this);

    thumbnail = (StoryThumbnail) findViewById(ViewIds.thumbnail);
    title = (TextView) findViewById(ViewIds.primary_text);
    viewCountButton = (ViewCountButton) findViewById(ViewIds.view_count_button);
    viewCountButton.setOnClickListener(this);
    setOnClickListener(this);
  }

  /**
   * Rows added without explicit layout params fill the parent's width and take the small list-item
   * height from resources.
   */
  @Override
  protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
    return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelSize(DimenIds.small_list_item_height));
  }

  public void setMessage(MessageItem item) {
    thumbnail.setBitmap(item.getThumbnail());
    String text;
    if (item.getState() == MessageStatus.UPLOADING) {
      text = getResources().getString(StringResourceIds.text_uploading_report);
    } else {
      text = Clock.formatTimestamp(getContext(), item.getUploadingTs());
    }
    title.setText(text);
    final int count = item.getViewCount();
    // A count of zero hides the button with GONE, so it takes no space. Any other count, such as
    // 3, goes through the plural resource as both the quantity and the format argument.
    if (count == 0) {
      viewCountButton.setVisibility(View.GONE);
    } else {
      viewCountButton.setVisibility(View.VISIBLE);
      viewCountButton.setText(getResources().getQuantityString(PluralIds.story_view_count, count,
          count));
    }
  }

  public View getThumbnailView() {
    return thumbnail;
  }

  public void setViewCountButtonOnClickListener(ChapterSelectListener listener) {
    viewCountListener = listener;
  }

  public void setOnChapterClickListener(ChapterClickListener listener) {
    chapterClickListener = listener;
  }

  /**
   * Clicks are dropped until both listeners are set. For an uploading chapter, a click only shows
   * a toast. Otherwise the view-count button goes to the select listener, and any other click,
   * such as the row itself, goes to the chapter listener.
   */
  @Override
  public void onClick(View v) {
    if (viewCountListener == null || chapterClickListener == null) {
      return;
    }
    int vId = v.getId();

    // setMessage does not store the item, so this cast relies on the caller having tagged the row
    // with its MessageItem.
    MessageItem messageItem = (MessageItem) this.getTag();
    if (messageItem.getState() == MessageStatus.UPLOADING) {
      Toast.makeText(getContext(),
          getResources().getString(StringResourceIds.waiting_to_upload_flash),
          Toast.LENGTH_SHORT).show();
      return;
    }

    if (vId == ViewIds.view_count_button) {
      viewCountListener.onChapterSelected(messageItem);
      return;
    }

    chapterClickListener.onChapterClick(messageItem);
  }
}
