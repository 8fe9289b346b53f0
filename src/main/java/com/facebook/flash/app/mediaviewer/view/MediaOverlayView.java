/*
 * Lays a canned-reactions widget over a MediaItemView and serves as that widget's
 * WidgetController, turning controller calls into pausing or resuming the item view, dimming the
 * overlay to full screen, sending a text reply to the item's sender, or handing the item to the
 * viewer listener for a chat. While editing, the overlay keeps every touch and feeds it to a
 * SwipeDetector, whose fling ends editing. messageSender is set only through injectMessageSender,
 * which MediaReplyViewMembersInjector calls.
 */
package com.facebook.flash.app.mediaviewer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.ColorIds;
import com.facebook.StringResourceIds;
import com.facebook.inject.Injector;
import com.facebook.flash.app.chat.text.TextMessageSender;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.mediaviewer.view.widgets.ReplyWidget;
import com.facebook.flash.app.mediaviewer.view.widgets.WidgetController;
import com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions.CannedReactionsWidget;
import com.facebook.flash.app.view.SwipeDetector;
import com.facebook.flash.app.view.SwipeListener;

/**
 * Overlay on top of a media item view that hosts the canned reactions widget.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaOverlayView extends FrameLayout
    implements WidgetController, SwipeListener {
  private final SwipeDetector touchHandler;
  private final ReplyWidget cannedReactions;
  private final MediaItemView controller;

  private final ColorDrawable dimBackground;
  private final MessageItem item;

  private boolean editing;

  private TextMessageSender messageSender;

  public MediaOverlayView(Context context, MessageItem item, MediaItemView controller) {
    super(context);
    // Runs before controller and item are assigned, which works because the injector bound for
    // this class sets only messageSender.
    Injector.inject(MediaOverlayView.class, this);
    this.controller = controller;
    this.item = item;

    this.touchHandler = new SwipeDetector(this);
    this.cannedReactions = new CannedReactionsWidget(context);
    cannedReactions.setWidgetController(this);
    // Added without layout params, so it takes generateDefaultLayoutParams: full width, wrapped
    // height, gravity bottom.
    addView((View) cannedReactions);

    int alpha = getResources().getColor(ColorIds.transparent_background_black);
    this.dimBackground = new ColorDrawable(alpha);
    // Lets the children draw past the overlay's bounds and padding.
    setClipChildren(false);
    setClipToPadding(false);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean dispatchVal = false;

    // The result is true while editing even if no child handled the event, and ACTION_DOWN stops
    // the parent from intercepting the rest of the gesture.
    if (editing) {
      // don't ever let the view below us receive touches
      dispatchVal = true;
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        getParent().requestDisallowInterceptTouchEvent(true);
      }
      touchHandler.onTouchEvent(ev);
    }
    return super.dispatchTouchEvent(ev) || dispatchVal;
  }

  @Override
  public final void collapse() {
    setPaused(true);
  }

  @Override
  public final void expand() {
    setPaused(false);
  }

  @Override
  public final void onSwipeMove(float amount) {}

  @Override
  public final void onSwipeFling() {
    setEditing(false);
  }

  @Override
  public final void onSwipeCancel() {}

  @Override
  public void setFullScreen(boolean fullscreen) {
    setBackground(fullscreen ? dimBackground : null);
    // Edits the existing layout params in place, so the overlay must already have them from its
    // parent.
    getLayoutParams().height = fullscreen ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
  }

  @Override
  public void setEditing(boolean edit) {
    // Acts only on a change, so repeated calls with the same value do not pause or resume the item
    // view twice.
    if (editing != edit) {
      editing = edit;
      cannedReactions.setEditable(edit);
      setFullScreen(edit);
      setPaused(edit);
    }
  }

  @Override
  public final void sendText(String emoji, boolean showToast) {
    if (emoji == null || emoji.length() == 0) {
      return;
    }
    // Channel 0 sends through sendMessage without the media URL; any other channel sends the text
    // together with the item's media URL.
    if (item.getChannel() == 0) {
      messageSender.sendMessage(emoji, item.getSender(), "REPLY_TO_MESSAGE", false, 0);
    } else {
      messageSender.sendTextMessage(emoji, item.getSender(), item.getMediaUrl());
    }

    cannedReactions.reset();

    if (showToast) {
      Toast.makeText(getContext(), StringResourceIds.message_sent, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public final void openCamera() {
    controller.getMediaViewerListener().onChatRequested(item);
  }

  private void setPaused(boolean paused) {
    if (paused) {
      controller.pause();
    } else {
      controller.resume();
    }
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
  }

  static void injectMessageSender(MediaOverlayView view, TextMessageSender messageSender) {
    view.messageSender = messageSender;
  }
}
