/*
 * Chat row for a SavedChatItem holding audio. It drives playback through an injected AudioPlayer
 * and mirrors it in a VoicePlayerView ring and a play/pause button. Binding resets the playing and
 * paused flags and installs a click listener that starts, pauses or resumes. The player reports
 * back through the PlaybackListener callbacks, which update the flags, the ring and the icon. When
 * playback of an incoming message starts, the item is saved or deleted through the lazily resolved
 * FlashDataManager.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.chat.ChatItem;
import com.facebook.flash.app.chat.SavedChatItem;
import com.facebook.flash.app.chat.audio.AudioPlayer;
import com.facebook.flash.app.chat.audio.PlaybackListener;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.inject.Injector;
import com.facebook.inject.Lazy;
import com.facebook.staticdi.BindingFactory;

/**
 * Audio snippet message in the chat. This shouldn't handle the actual player.
 */
public class AudioMessageView extends ChatItemView implements PlaybackListener {

  private final ProfilePictureDrawee avatar;

  /**
   * Together these give three states: idle (both false), playing, and paused. Only binding,
   * setPlayControl and the two playback callbacks change them.
   */
  boolean playing;
  boolean paused;

  private ImageView playControl;
  private VoicePlayerView playerView;
  private SavedChatItem chatItem;
  private View.OnClickListener clickListener;
  AudioPlayer audioPlayer;
  /**
   * Holds an unset placeholder until injectDependencies replaces it during the constructor's
   * injection.
   */
  private Lazy<FlashDataManager> dataManager = BindingFactory.unset();

  @Override
  protected final void bindChatItem(ChatItem item) {
    bindAudioItem((SavedChatItem) item);
  }

  public AudioMessageView(Context context) {
    super(context, LayoutIds.list_audio_item_chat, ViewIds.message_container);
    // Injection runs before any binding, so audioPlayer and dataManager are set by the time the
    // click listener or callbacks use them.
    Injector.inject(AudioMessageView.class, this);
    playControl = findViewById(ViewIds.player_control);
    playerView = findViewById(ViewIds.player_view);

    avatar = findViewById(ViewIds.avatar);
  }

  private void bindAudioItem(final SavedChatItem audioItem) {
    chatItem = audioItem;
    // Rebinding starts from idle even if the previous item was playing or paused.
    playing = false;
    paused = false;
    boolean isOutgoing = chatItem.isOutgoing();

    Resources res = getResources();

    Drawable iconDrawable;
    if (chatItem.isOutgoing()) {
      playControl.setImageDrawable(res.getDrawable(DrawableResources.icon_play_white));
      playerView.setCircleColor(ColorIds.flash_plum_dark);
    } else {
      playControl.setImageDrawable(res.getDrawable(DrawableResources.icon_play_gray));
      playerView.setCircleColor(ColorIds.chat_bubble_color_inverse);
    }

    iconDrawable = isOutgoing ? res.getDrawable(DrawableResources.icon_play_white)
        : res.getDrawable(DrawableResources.icon_play_gray);
    playControl.setImageDrawable(iconDrawable);

    int circleColor = isOutgoing ? ColorIds.flash_plum_dark : ColorIds.chat_bubble_color_inverse;
    playerView.setCircleColor(circleColor);

    playerView.setVisibility(View.VISIBLE);
    playControl.setVisibility(View.VISIBLE);

    // Clicks act by state: playing pauses, paused resumes, and idle asks the player to play this
    // item and report back to this view. playing only becomes true when onPlaybackStarted arrives.
    clickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        if (playing) {
          pausePlayback();
        } else if (paused) {
          resumePlayback();
        } else {
          audioPlayer.play(audioItem.getMessage(), AudioMessageView.this);
        }
      }
    };
    playControl.setOnClickListener(clickListener);

    bindAvatar(audioItem, avatar);
  }

  static void injectDependencies(AudioMessageView instance, AudioPlayer audioPlayer,
      Lazy dataManager) {
    instance.audioPlayer = audioPlayer;
    instance.dataManager = dataManager;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Restores the listener removed on detach; clickListener is null if the view was never bound.
    playControl.setOnClickListener(clickListener);
  }

  @Override
  protected void onDetachedFromWindow() {
    playControl.setOnClickListener(null);
    super.onDetachedFromWindow();
  }

  @Override
  public final void onPlaybackStarted() {
    setControlButton(false);
    playing = true;
    // The ring's sweep is computed from this duration, so it is set before start begins timing.
    playerView.setDuration(audioPlayer.getDuration());
    playerView.start();

    MessageItem item = chatItem.getMessage();
    // Only incoming messages are touched: a saved one is deleted and an unsaved one is saved.
    if (!chatItem.isOutgoing()) {
      if (chatItem.isSaved()) {
        dataManager.get().deleteItem(item);
      } else {
        dataManager.get().saveItem(item);
      }
    }
  }

  @Override
  public final void onPlaybackCompleted() {
    setControlButton(true);
    playerView.stop();
    playing = false;
    paused = false;
  }

  final void pausePlayback() {
    audioPlayer.pause();
    playerView.pause();
    setPlayControl(false);
  }

  final void resumePlayback() {
    audioPlayer.resume();
    playerView.start();
    setPlayControl(true);
  }

  /**
   * Keeps paused as the inverse of playing and shows the play icon whenever not playing.
   */
  private void setPlayControl(boolean playing) {
    this.playing = playing;
    paused = !playing;
    setControlButton(!playing);
  }

  /**
   * isPlay chooses play over pause; outgoing rows use white icons, incoming rows a gray play or a
   * purple pause.
   */
  private void setControlButton(boolean isPlay) {
    Resources res = getResources();
    Drawable iconDrawable =
        chatItem.isOutgoing()
            ? isPlay ? res.getDrawable(DrawableResources.icon_play_white) : res
                .getDrawable(DrawableResources.icon_pause_white)
            : isPlay ? res.getDrawable(DrawableResources.icon_play_gray) : res
                .getDrawable(DrawableResources.icon_pause_purple);

    playControl.setImageDrawable(iconDrawable);
  }
}
