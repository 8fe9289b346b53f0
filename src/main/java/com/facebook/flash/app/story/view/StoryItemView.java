/*
 * One row of the story list: a vertical LinearLayout that inflates list_item_story and exposes
 * setters for its title, description, thumbnail and buttons. setStory chooses between an empty
 * own-story placeholder and a content row built from a ContactThread. When the social-context flag
 * is on, the placeholder shows a friend count fetched on the background executor through the task
 * runner under TAG and cached in friendCount. The four s-prefixed dependencies must be injected in
 * the constructor before setStory, loadFriendCount or showReplayBackground read them.
 */
package com.facebook.flash.app.story.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.PluralIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.inject.Injector;
import com.facebook.intent.launch.FlashActivity;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.settings.StorySettingsActivity;
import com.facebook.flash.app.stories.ExpandListener;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.app.view.button.ViewCountButton;
import com.facebook.flash.app.view.thumbnail.StoryThumbnail;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.Clock;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.debug.log.Logger;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.Date;
import java.util.concurrent.Callable;

public class StoryItemView extends LinearLayout implements View.OnClickListener {

  /**
   * Supplies the friend count. Its countFriends is called inside the Callable that loadFriendCount
   * submits to sExecutor.
   */
  ContactManager sFriendCountSource;
  /**
   * Read for the social-context flag in setStory and the no-replay flag in showReplayBackground.
   */
  private ShadowConfigReader sMobileConfig;
  /**
   * Groups async work by tag: loadFriendCount adds its fetch under TAG, and onDetachedFromWindow
   * cancels that tag.
   */
  private AuthSession sTaskRunner;
  @BackgroundExecutor
  private ListeningExecutorService sExecutor;

  /**
   * Used both as the log tag and as the task group key, so cancelling TAG covers the friend count
   * fetch added here.
   */
  static final String TAG = StoryItemView.class.getSimpleName();
  private final TextView titleText;
  private final TextView descriptionText;
  private final ImageView actionButton;
  private final Button flashButton;
  private final Button replyButton;
  private final ImageView addStoryButton;
  private final Button topButton;
  private final StoryThumbnail thumbnail;
  private final View recentStoryView;
  private final ViewCountButton viewCountButton;
  private final ImageView storySettingButton;

  /**
   * -1 means the count has not loaded. Any other value is a cached result that later setStory
   * calls show at once without another fetch.
   */
  int friendCount = -1;

  /**
   * Stays null until setViewCountButtonActionListener runs; while it is null, onClick ignores
   * view-count taps.
   */
  private ExpandListener viewCountListener;

  /**
   * A single listener instance, so setStory can attach it to the settings button and later detach
   * it with null.
   */
  private final OnClickListener settingsClickListener = new OnClickListener() {
    @Override
    public final void onClick(final View v) {
      final Context context = getContext();
      final Intent launchIntent = new Intent(context, StorySettingsActivity.class);
      FlashActivity.launch(launchIntent, context);
    }
  };

  /**
   * Children added without explicit params span the full width and wrap their height.
   */
  @Override
  protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
    return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  /**
   * Only the view count button routes here, through setViewCountButtonActionListener. The caret is
   * flipped only when a listener exists, so the animation goes with an actual expand call.
   */
  @Override
  public void onClick(View v){

    if (v.getId() == ViewIds.view_count_button){
      if (viewCountListener != null) {
        viewCountListener.onExpand();
        ViewAnimations.flip(actionButton);
      }
    }
  }

  /**
   * Inflating with attachToRoot true makes the layout's views children of this one, so
   * findViewById finds them. The view fields are final and must all be assigned here. Injection
   * has to run before any dependency field is read.
   */
  public StoryItemView(Context context) {
    super(context);
    Injector.inject(StoryItemView.class, this);
    LayoutInflater.from(context).inflate(LayoutIds.list_item_story, this, true);
    Injector.inject(StoryItemView.class, this);
    setOrientation(LinearLayout.VERTICAL);
    thumbnail = (StoryThumbnail) findViewById(ViewIds.primary_image);
    titleText = (TextView) findViewById(ViewIds.username_text);
    descriptionText = (TextView) findViewById(ViewIds.secondary_text);
    viewCountButton = (ViewCountButton) findViewById(ViewIds.view_count_button);
    addStoryButton = (ImageView) findViewById(ViewIds.add_story);
    actionButton = (ImageView) findViewById(ViewIds.caret_button);
    flashButton = (Button) findViewById(ViewIds.flash_button);
    replyButton = (Button) findViewById(ViewIds.reply_button);
    storySettingButton = (ImageView) findViewById(ViewIds.story_setting_button);
    recentStoryView = (View) findViewById(ViewIds.recent_story_view);
    topButton = (Button) findViewById(ViewIds.top_button);
  }

  /**
   * Asks the task runner to cancel the tasks under TAG, which includes any friend count fetch this
   * row started.
   */
  @Override
  protected void onDetachedFromWindow() {
    sTaskRunner.cancelTasks(TAG);
    super.onDetachedFromWindow();
  }

  /**
   * Set the story title
   */
  public void setTitle(String text) {
    titleText.setText(text);
  }

  /**
   * Set the description
   */
  public void setDescription(String text) {
    // Always makes the description visible, which undoes an earlier
    // setSecondaryTextVisibility(GONE).
    descriptionText.setVisibility(VISIBLE);
    descriptionText.setText(text);
  }

  public void setSecondaryTextVisibility(int visibility) {
    descriptionText.setVisibility(visibility);
  }

  public View getThumbnailView() {
    return thumbnail;
  }

  /**
   * Puts the drawable at the start of the description text; null removes it.
   */
  private void setClockDrawable(StoryClockDrawable stopWatchDrawable) {
    descriptionText
        .setCompoundDrawablesWithIntrinsicBounds(stopWatchDrawable, null, null, null);
  }

  /**
   * A pinned thread with no messages is the empty own-story placeholder; every other thread is a
   * content row. The content branch reads getLastMessage() and its sender and state, so for those
   * threads it must return a message.
   */
  public void setStory(ContactThread mThread) {
    Context context = getContext();
    Resources res = getResources();
    boolean thumbnailGradient = false;
    if (mThread.isPinned() && !mThread.hasMessages()) {
      // empty profile
      setTitle(res.getString(StringResourceIds.story_title));
      // With the flag on, a cached count is shown immediately; otherwise the description keeps its
      // previous text until the fetch succeeds.
      if (sMobileConfig.getBoolean(SocialContextFlags.SOCIAL_CONTEXT_ENABLED)) {
        loadFriendCount();
      } else {
        // This local shadows the descriptionText field; setDescription still writes to the field's
        // view.
        String descriptionText = res.getString(StringResourceIds.empty_my_story_description);
        setDescription(descriptionText);
      }
      thumbnail.setBackgroundResource(DrawableResources.empty_story);
      viewCountButton.setVisibility(GONE);
      viewCountButton.setOnClickListener(null);
      addStoryButton.setVisibility(GONE);
      storySettingButton.setVisibility(VISIBLE);
      storySettingButton.setOnClickListener(settingsClickListener);
      setClockDrawable(null);
    } else {
      // story content
      storySettingButton.setVisibility(GONE);
      storySettingButton.setOnClickListener(null);
      setTitle(mThread.isPinned() ? res.getString(StringResourceIds.story_title) :
          mThread.getName());
      // Only a pinned thread whose last message is still uploading shows the uploading label, and
      // its clock icon is removed.
      if (mThread.isPinned()
          && mThread.getLastMessage().getState() == MessageStatus.UPLOADING) {
        setDescription(res.getString(StringResourceIds.story_uploading));
        setClockDrawable(null);
      } else {
        setDescription(Clock.formatTimestamp(context, mThread.getLatestTimestamp()));
        setClockDrawable(
            new StoryClockDrawable(context, getStoryAgeProgress(mThread.getLatestTimestamp())));
      }
      // The recent marker appears only for non-pinned threads with unread items, so pinned threads
      // always hide it.
      recentStoryView.setVisibility(!mThread.isPinned() && mThread.hasUnread() ? VISIBLE : GONE);
      MessageItem mMessage = mThread.getLastMessage();
      // The sender id is compared with a fixed id. On a match, a bundled drawable is shown instead
      // of the message thumbnail.
      if (isTeamFlashieStory(mMessage.getSender())) {
        thumbnail.setBitmap(((BitmapDrawable) res
            .getDrawable(DrawableResources.team_flashie_story)).getBitmap());
      } else {
        Bitmap thumbnailBmp = mMessage.getThumbnail();
        thumbnail.setBitmap(thumbnailBmp);
      }
      // The orange gradient marks a last message that has not been opened. Otherwise transparent
      // colors clear any gradient left from an earlier bind.
      thumbnailGradient = mMessage.getState() != MessageStatus.OPENED;
      if (thumbnailGradient) {
        thumbnail.setGradientColors(ColorIds.orange_gradient_start,
            ColorIds.orange_gradient_end);
      } else {
        thumbnail.setGradientColors(android.R.color.transparent,
            android.R.color.transparent);
      }
    }
  }

  /**
   * Exact string comparison, so a null id throws here.
   */
  private static boolean isTeamFlashieStory(final String id) {
    return id.equals("1618650858429213");
  }

  public void setRecentStoryVisibility(final int visibility) {
    // The background is reset on every call, so the public-story style is applied whenever the
    // visibility changes.
    recentStoryView.setBackgroundResource(DrawableResources.public_story_recent_background);
    recentStoryView.setVisibility(visibility);
  }

  /**
   * Calculate playback ticks of the clock drawable based on number of hours
   * until expiration
   */
  private static int getStoryAgeProgress(long createdTimestamp) {
    // based on time remaining until expiration
    long nowTimestamp = new Date().getTime();
    long lifespanHours = 72; // 3 days
    // Whole hours since creation. Integer division drops the remainder, so 59 minutes counts as 0.
    long postAgeHours = (nowTimestamp - createdTimestamp) / (1000 * 60 * 60);
    long hoursLeft = lifespanHours - postAgeHours;
    // Maps 72 hours left to 0 and 0 hours left to 300, adding 100 per elapsed day. Example:
    // created 30 hours ago gives 42 hours left, 42/24*100 = 175, result 125.
    return (int) (300 - (float) hoursLeft / 24 * 100);
  }

  /**
   * Makes the same gradient choice as setStory, except the caller decides instead of the message
   * state.
   */
  public final void setThumbnailBitmap(Bitmap bitmap, boolean showGradient) {
    thumbnail.setBitmap(bitmap);
    if (showGradient) {
      thumbnail.setGradientColors(ColorIds.orange_gradient_start, ColorIds.orange_gradient_end);
    } else {
      thumbnail.setGradientColors(android.R.color.transparent, android.R.color.transparent);
    }
  }

  /**
   * Uses the cached count when one exists. Otherwise it submits countFriends to sExecutor and
   * registers the future with the task runner under TAG. On success the result is cached and
   * shown. A failure is only logged and leaves friendCount at -1, so the next call fetches again.
   */
  private void loadFriendCount() {
    if (friendCount != -1) {
      showFriendCount();
    } else {
      sTaskRunner.addTask(TAG,
          sExecutor.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
              return sFriendCountSource.countFriends();
            }
          }),
          new ResponseCallback<Integer>() {
            @Override
            protected void onFailure(Throwable t) {
              Logger.logError(TAG, "failed to fetch friend count", t);
            }

            @Override
            public void onSuccess(Integer result) {
              friendCount = result;
              showFriendCount();
            }
          });
    }
  }

  /**
   * Static setter used by StoryItemViewInjector. The arguments map one to one onto the s-prefixed
   * fields, in this order.
   */
  static void injectDependencies(StoryItemView instance,
                                 ContactManager friendCountSource,
                                 ShadowConfigReader mobileConfig,
                                 AuthSession taskRunner,
                                 ListeningExecutorService executor) {
    instance.sFriendCountSource = friendCountSource;
    instance.sMobileConfig = mobileConfig;
    instance.sTaskRunner = taskRunner;
    instance.sExecutor = executor;
  }

  final void showFriendCount() {
    Resources res = getResources();
    // friendCount serves as both the plural selector and the format argument. Both callers reach
    // this only after a cached or fetched value has been stored.
    setDescription(res.getQuantityString(PluralIds.num_friends, friendCount, friendCount));
  }

  public void setActionButtonIcon(Drawable actionIcon) {
    actionButton.setImageDrawable(actionIcon);
  }

  public void setActionButtonTag(ContactThread tag) {
    actionButton.setTag(tag);
  }

  public void setActionButtonVisibility(int visibility) {
    actionButton.setVisibility(visibility);
  }

  public void setActionButtonOnClickListener(View.OnClickListener onClickListener) {
    actionButton.setOnClickListener(onClickListener);
  }

  public ImageView getActionButtonView() {
    return actionButton;
  }

  public void setReplyButtonVisibility(int visibility) {
    replyButton.setVisibility(visibility);
  }

  public void setReplyButtonClickListener(View.OnClickListener onClickListener) {
    replyButton.setOnClickListener(onClickListener);
  }

  public void setReplyButtonTag(Object tag) {
    replyButton.setTag(tag);
  }

  public void setReplyButtonText(int resId) {
    replyButton.setText(getResources().getString(resId));
  }

  public void setFlashButtonVisibility(int visibility) {
    flashButton.setVisibility(visibility);
  }

  public void setFlashButtonClickListener(View.OnClickListener onClickListener) {
    flashButton.setOnClickListener(onClickListener);
  }

  public void setFlashButtonTag(Object tag) {
    flashButton.setTag(tag);
  }

  public void setAddStoryButtonIcon(Drawable addStory) {
    addStoryButton.setImageDrawable(addStory);
  }

  public void setAddStoryButtonVisibility(int visibility) {
    addStoryButton.setVisibility(visibility);
  }

  public void setAddStoryButtonOnClickListener(View.OnClickListener onClickListener) {
    addStoryButton.setOnClickListener(onClickListener);
  }

  public void setViewCountButtonVisibility(int visibility) {
    viewCountButton.setVisibility(visibility);
  }

  public void setViewCountButtonText(String text) {
    viewCountButton.setText(text);
  }

  public void setViewCountButtonActionListener(ExpandListener onClickListener) {
    // Stores the ExpandListener and sends the button's clicks to this view's onClick, which calls
    // the listener and flips the caret.
    viewCountListener = onClickListener;
    viewCountButton.setOnClickListener(this);
  }

  public void setTopButtonOnClickListener(View.OnClickListener onClickListener) {
    topButton.setOnClickListener(onClickListener);
  }

  public void setTopButtonText(int resId) {
    topButton.setText(resId);
  }

  public void setTopButtonVisibility(int visibility) {
    topButton.setVisibility(visibility);
  }

  public final void showReplayBackground() {
    // The replay background is applied only while NO_REPLAY_DISABLED reads false; otherwise the
    // thumbnail background is left as it was.
    if (!sMobileConfig.getBoolean(NoReplayFlags.NO_REPLAY_DISABLED)) {
      thumbnail.setBackgroundResource(DrawableResources.story_replay_thumbnail);
    }
  }
}
