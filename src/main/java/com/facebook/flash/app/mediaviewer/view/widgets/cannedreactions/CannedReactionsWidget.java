package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.chat.injection.TextFilter;
import com.facebook.flash.app.mediaviewer.view.widgets.ReplyToWidget;
import com.facebook.flash.app.mediaviewer.view.widgets.ReplyWidget;
import com.facebook.flash.app.mediaviewer.view.widgets.WidgetController;
import com.facebook.flash.app.view.animation.ViewAnimations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A UI component displaying a horizontal list of canned reactions instead of a text input box.
 */
public final class CannedReactionsWidget extends FrameLayout implements ReplyWidget {

  /**
   * Canned reactions appearing after the Flash logo, in default display order.
   */
  private static final List<Reaction> defaultReactions = Arrays.asList(
      (Reaction) new IconReaction(
          1,
          DrawableResources.ic_camera_chat_36,
          DrawableResources.chat_reaction_background),
      new TextReaction(TextFilter.fromCodePoint(0x2764)),
      new TextReaction(TextFilter.fromCodePoint(0x1f60d)),
      new TextReaction(TextFilter.fromCodePoint(0x1f602)),
      new TextReaction(TextFilter.fromCodePoint(0x1f64c)),
      new TextReaction(TextFilter.fromCodePoint(0x1f4af)),
      new TextReaction(TextFilter.fromCodePoint(0x1f612)),
      new TextReaction(TextFilter.fromCodePoint(0x1f389)),
      new TextReaction(TextFilter.fromCodePoint(0x1f44d)),
      new TextReaction(TextFilter.fromCodePoint(0x1f525)));
  /**
   * Action 0 opens the camera in IconReactionListener.
   */
  private static final Reaction flashReaction = new IconReaction(
      0,
      DrawableResources.ic_cam_reply_white_36,
      DrawableResources.flash_reaction_background);
  private static final ArrayList<Reaction> reactions = new ArrayList<Reaction>(defaultReactions);

  // Initialize the first reaction as the Flash logo, in the leftmost position.
  static {
    // The flash reaction goes at index 0 so it is the leftmost item.
    reactions.add(0, (Reaction) flashReaction);
  }

  final ReplyToWidget replyWidget;
  private final CannedReactionsRecyclerView recyclerView;

  WidgetController controller;
  ReactionPreview preview;

  boolean touching;

  /**
   * Always true, so text reactions are sent at once with a preview rather than copied into the
   * reply box.
   */
  final boolean inlineReplies = true;

  /**
   * A runnable to remove the preview view when it appears fully transparent.
   */
  final Runnable clearPreviewRunnable = new Runnable() {
    @Override
    public final void run() {
      clearPreview();
    }
  };

  final Runnable popOutRunnable = new Runnable() {
    @Override
    public final void run() {
      ViewAnimations.popOut(preview, clearPreviewRunnable);
    }
  };

  /**
   * A runnable to remove the preview view after being visible for some time.
   */
  private final Runnable dismissRunnable = new Runnable() {
    @Override
    public final void run() {
      // Keeps the preview fully visible for 1000 ms after pop-in before it pops out.
      postDelayed(popOutRunnable, 1000);
    }
  };

  public CannedReactionsWidget(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(LayoutIds.canned_reactions_widget, this, true);
    replyWidget = (ReplyToWidget) findViewById(ViewIds.reply_widget);
    recyclerView = (CannedReactionsRecyclerView) findViewById(ViewIds.recycler_view);
    // Listener keys must match the reaction types: 0 for icons, 1 for text.
    recyclerView.setListener(0, new IconReactionListener(this));
    recyclerView.setListener(1, new TextReactionListener(this));
    recyclerView.addOnItemTouchListener(new TouchListener(this));
    recyclerView.setReactions(reactions);
    // Children may draw past bounds, such as reaction views scaled up to 1.2× when pressed.
    setClipChildren(false);
    setClipToPadding(false);
  }

  @Override
  public final void setWidgetController(WidgetController controller) {
    this.controller = controller;
    replyWidget.setWidgetController(controller);
  }

  @Override
  public final void reset() {
    replyWidget.reset();
    setEditable(false);
  }

  @Override
  public final void setEditable(boolean editEnabled) {
    // The reactions list and the text box are never shown together.
    recyclerView.setVisibility(editEnabled ? GONE : VISIBLE);
    replyWidget.setVisibility(editEnabled ? VISIBLE : GONE);
    replyWidget.setEditable(editEnabled);
  }

  /**
   * Resets to the default state if no touch is active and there is no persistent preview.
   */
  final void resetIfIdle() {
    // Expands only when no preview is showing and no finger is on the list.
    if (preview == null && !touching) {
      controller.expand();
    }
  }

  /**
   * Removes the preview view.  To be called by the popout animation to clear the view once
   * it is no longer visible.
   */
  final void clearPreview() {
    recyclerView.setItemsClickable(true);
    // Safe to call repeatedly; only the first call after a preview removes it and restores full
    // screen.
    if (preview != null) {
      controller.removeView(preview);
      preview = null;
      controller.setFullScreen(false);
      resetIfIdle();
    }
  }

  /**
   * Displays sent message text in the center of the screen.
   */
  final void showTextPreview(TextReaction reaction) {
    // Blocks further reactions until this preview is cleared.
    recyclerView.setItemsClickable(false);
    controller.collapse();
    controller.sendText(reaction.text(), false);
    // Create the preview component.
    preview = new ReactionPreview(getContext(), reaction.text());
    controller.addView(preview, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    controller.setFullScreen(true);
    // Fade out and remove after some time.
    ViewAnimations.popIn(preview, dismissRunnable);
  }

  /**
   * Clears the preview when this view is detached.
   */
  @Override
  protected final void onDetachedFromWindow() {
    // Removes the preview from the controller so it does not outlive this view.
    clearPreview();
    super.onDetachedFromWindow();
  }
}
