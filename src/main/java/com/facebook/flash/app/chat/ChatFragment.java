/*
 * Shows one conversation thread: it reads its ChatSession from the arguments, gets dependencies
 * through Injector.inject, loads the thread from FlashDataManager and wires up the input, voice
 * and presence views. Each onResume asks for conversations; onLoaded then builds a ChatAdapter and
 * ChatItemAdapter and registers the adapter for message changes, and onPause and onDestroyView
 * unregister it. ChatAdapter calls back into onItemAdded and onItemRemoved, which play sounds,
 * scroll the list and expire messages. Between onResume and onPause a Timer sends IN_THREAD
 * presence heartbeats, and typing events are throttled and sent over MQTT, Omnistore or an HTTP
 * push depending on config. Group updates from GroupManager refresh the title, the presence list
 * and the session.
 */
package com.facebook.flash.app.chat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AnimationResources;
import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.StyleIds;
import com.facebook.ViewIds;
import com.facebook.common.time.Clock;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.chat.audio.AudioPlayer;
import com.facebook.flash.app.chat.audio.VoiceController;
import com.facebook.flash.app.chat.audio.VoiceOverlay;
import com.facebook.flash.app.chat.editgroup.AvatarColors;
import com.facebook.flash.app.chat.editgroup.EditGroupFragment;
import com.facebook.flash.app.chat.presence.PresenceRecyclerView;
import com.facebook.flash.app.chat.session.ChatSession2;
import com.facebook.flash.app.chat.text.TextMessageSender;
import com.facebook.flash.app.chat.text.TextSenderEditText;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.VoiceVideoConfig;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.data.listener.EntityListener;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.GroupHolder;
import com.facebook.flash.app.data.model.GroupModel;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.app.mediaviewer.FullscreenMediaViewerFragment;
import com.facebook.flash.app.mediaviewer.MediaViewerCache;
import com.facebook.flash.app.mqtt.PresenceService;
import com.facebook.flash.app.mqtt.ThreadPresence;
import com.facebook.flash.app.mqtt.TypingService;
import com.facebook.flash.app.network.TypingResponse;
import com.facebook.flash.app.sound.SoundPlayer;
import com.facebook.flash.app.view.DrawableClickHandler;
import com.facebook.flash.app.view.list.CustomLinearLayoutManager;
import com.facebook.flash.app.view.navigation.NavigationController;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.app.view.navigation.ToolbarFragment;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ChatSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.DebugFlags;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.flash.common.KeyboardUtil;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.inject.Injector;
import javax.inject.Provider;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFactory;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Fragment for viewing a thread of Flash messages
 */
public class ChatFragment extends ToolbarFragment
    implements ChatItemListener,
      ChatItemClickListener,
        ResultCallback<Conversation>,
          EntityListener {

  /**
   * Five minutes, which is 300000 ms, is the period between IN_THREAD heartbeats scheduled in
   * startTypingTimer.
   */
  private static final long REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5);;

  /**
   * Both providers start out empty and are replaced by setDependencies when onViewCreated runs the
   * injector.
   */
  private Provider<MessageCache> messageSenderProvider = BindingFactory.emptyProvider();
  private Provider<ContactManager> chatDataProvider = BindingFactory.emptyProvider();

  /**
   * Runs the final NOT_IN_THREAD task in stopTypingTimer off the calling thread.
   */
  @MainThread
  Provider<ScheduledExecutorService> scheduledExecutorProvider = BindingFactory.emptyProvider();
  private FlashDataManager dataManager;
  private ConnectivityMonitor currentUserProvider;
  FlashAnalyticsLogger analyticsLogger;
  private ChatSession2 chatPresenter;
  private NetworkState networkState;
  private MediaViewerCache mediaViewerHelper;
  private MessagingClient omnistoreClient;
  private NetworkExecutor networkExecutor;
  private AvatarColors chatDataSource;
  private GroupManager dataListenerRegistry;
  private ShadowConfigReader mobileConfig;
  private SoundPlayer notificationCounter;
  private Clock clock;
  TextMessageSender draftStore;

  private VoiceVideoConfig voiceEnabledChecker;
  private VoiceController voiceRecorder;
  private AudioPlayer audioController;
  PresenceService presenceService;
  private TypingService typingNotifier;
  private AppSettings connectionStateChecker;

  private RecyclerView messageList;
  TextSenderEditText messageInput;
  private View nullStateView;
  // Null state UI elements
  private TextView hiButton;
  private TextView photoButton;
  private TextView waveButton;
  private TextView smileButton;
  private TextView swipePrompt;

  private ImageView sendFlashButton;

  ImageView voiceButton;



  ChatSession chatSession;

  private ChatItemAdapter messageAdapter;
  private ChatAdapter chatAdapter;


  Conversation thread;

  PresenceRecyclerView presenceRecyclerView;
  /**
   * Once true, sendTypingPush skips the HTTP typing push; it is set by onTextChanged and
   * onTypingStarted, and nothing in this class sets it back to false.
   */
  boolean typingPushSent;

  /**
   * Clock time in ms of the last typing event sent, starting at 0; sendTypingPush uses it to
   * throttle events.
   */
  private long lastTypingTime;

  private CustomLinearLayoutManager layoutManager;

  private DrawableClickHandler swipeTouchHelper;
  boolean voiceEnabled;
  private VoiceOverlay voiceOverlay;

  /**
   * Non-null only while the heartbeat started by startTypingTimer runs; stopTypingTimer cancels it
   * and clears it.
   */
  private Timer typingTimer;
  /**
   * Called by ChatFragmentInjector; arguments are positional, so their order must match the call
   * there.
   */
  static void setDependencies(
      ChatFragment fragment,
      Provider<MessageCache> messageSenderProvider,
      Provider<ContactManager> chatDataProvider,
      Provider<ScheduledExecutorService> scheduledExecutorProvider,
      FlashDataManager dataManager,
      ConnectivityMonitor currentUserProvider,
      FlashAnalyticsLogger analyticsLogger,
      ChatSession2 chatPresenter,
      NetworkState networkState,
      MediaViewerCache mediaViewerHelper,
      MessagingClient omnistoreClient,
      NetworkExecutor networkExecutor,
      AvatarColors chatDataSource,
      GroupManager dataListenerRegistry,
      ShadowConfigReader mobileConfig,
      SoundPlayer notificationCounter,
      Clock clock,
      TextMessageSender draftStore,
      VoiceVideoConfig voiceEnabledChecker,
      VoiceController voiceRecorder,
      AudioPlayer audioController,
      PresenceService presenceService,
      TypingService typingNotifier,
      AppSettings connectionStateChecker
  ) {
    fragment.messageSenderProvider = messageSenderProvider;
    fragment.chatDataProvider = chatDataProvider;
    fragment.scheduledExecutorProvider = scheduledExecutorProvider;
    fragment.dataManager = dataManager;
    fragment.currentUserProvider = currentUserProvider;
    fragment.analyticsLogger = analyticsLogger;
    fragment.chatPresenter = chatPresenter;
    fragment.networkState = networkState;
    fragment.mediaViewerHelper = mediaViewerHelper;
    fragment.omnistoreClient = omnistoreClient;
    fragment.networkExecutor = networkExecutor;
    fragment.chatDataSource = chatDataSource;
    fragment.dataListenerRegistry = dataListenerRegistry;
    fragment.mobileConfig = mobileConfig;
    fragment.notificationCounter = notificationCounter;
    fragment.clock = clock;
    fragment.draftStore = draftStore;
    fragment.voiceEnabledChecker = voiceEnabledChecker;
    fragment.voiceRecorder = voiceRecorder;
    fragment.audioController = audioController;
    fragment.presenceService = presenceService;
    fragment.typingNotifier = typingNotifier;
    fragment.connectionStateChecker = connectionStateChecker;
  }


  @Override
  public final void onUpdated(Object object) {
    // Group updates come from GroupManager, where this fragment registers in onViewCreated; a
    // non-Group object would fail this cast.
    onGroupUpdated((Group) object);
  }

  /**
   * Show the {@link ChatFragment}.
   *
   * @param screenFragment The ScreenFragment onto which this fragment should be shown.
   * @param session The chat session to show.
   */
  public static void show(
      ScreenFragment screenFragment,
      ChatSession session) {
    // Shown in the inbox container under the tag "ChatFragment", sliding in from the bottom.
    screenFragment.showFragment(
        ViewIds.inbox_fragment,
        newInstance(session),
        "ChatFragment",
        AnimationResources.slide_in_from_bottom,
        AnimationResources.slide_out_from_top);
  }





  /**
   * @param session the chat session to show.
   * @return a new {@link ChatFragment} instance.
   */
  private static ChatFragment newInstance(ChatSession session) {
    ChatFragment fragment = new ChatFragment();
    Bundle args = new Bundle();
    // The session is read back under the same key in onViewCreated and, after onDestroy cleared
    // the field, in onGroupUpdated.
    args.putParcelable("chatSession", session);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(LayoutIds.chat_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Must come before any use of dataManager, analyticsLogger or the other injected fields below.
    Injector.inject(ChatFragment.class, this);

    ChatSession parcelable = getArguments().getParcelable("chatSession");
    Preconditions.checkNotNull(parcelable, "chat session can't be null");
    setChatSession(parcelable);

    setTitle2(parcelable.title);

    // Thread lookup needs chatSession, so it must follow setChatSession; a missing thread fails
    // the check below with a NullPointerException.
    thread = dataManager.getStory(chatSession.threadId);

    Preconditions.checkNotNull(thread, "thread can't be null");
    setupToolbar();
    // initViews must run before the analytics event, which reads presenceRecyclerView that
    // initViews assigns.
    initViews(view);

    addTestSendButton((ViewGroup) view.findViewById(ViewIds.message_input_container));
    analyticsLogger.logEvent(
        FlashEvents.FLASH_CHAT_STARTED, ImmutableMap.of(
            "to", chatSession.threadId,
            "source", chatSession.source,
            "is_group", String.valueOf(thread.isGroup()),
            "num_present", String.valueOf(presenceRecyclerView.getNumPresent())));

    // The same key is passed to removePagingLock in onDestroyView.
    addPagingLock("chat_paging_disabled");
    dataListenerRegistry.registerListener(this);
    messageList.addOnScrollListener(scrollListener);
  }

  /**
   * Also hands the session to the navigation controller when one is attached; onDestroy passes
   * null to clear it there.
   */
  public void setChatSession(ChatSession session) {
    chatSession = session;
    NavigationController navigationController = getNavigationController();
    if (navigationController != null) {
      navigationController.setChatSession(session);
    }
  }

  @Override
  public final int getInputType() {
    return 0;
  }




  @Override
  protected final int getThemeResId() {
    return StyleIds.Theme_Light_Chat;
  }

  private void initViews(View view) {
    setTitle2(chatSession.title);

    messageInput = (TextSenderEditText) view.findViewById(ViewIds.message_input_text);
    messageInput.setOnEditorActionListener(editorActionListener);

    sendFlashButton = (ImageView) view.findViewById(ViewIds.send_flash_button);
    nullStateView = view.findViewById(ViewIds.chat_null_state);

    waveButton = (TextView) nullStateView.findViewById(ViewIds.wave_button);
    smileButton = (TextView) nullStateView.findViewById(ViewIds.smile_button);
    swipePrompt = (TextView) view.findViewById(ViewIds.swipe_prompt);
    voiceButton = (ImageView) view.findViewById(ViewIds.voice_button);
    voiceEnabled = voiceEnabledChecker.isVoiceVideoMessageEnabled();
    // With voice messages disabled the button is removed from layout, not just hidden.
    voiceButton.setVisibility(voiceEnabled ? View.VISIBLE : View.GONE);

    waveButton.setText(new String(Character.toChars(0x1F44B)));
    smileButton.setText(new String(Character.toChars(0x1F60A)));

    // Set up the hi button
    hiButton = (TextView) nullStateView.findViewById(ViewIds.hi_button);
    hiButton.setOnClickListener(quickReplyClickListener);

    smileButton.setOnClickListener(quickReplyClickListener);
    waveButton.setOnClickListener(quickReplyClickListener);
    photoButton = (TextView) nullStateView.findViewById(ViewIds.photo_button);
    photoButton.setOnClickListener(photoClickListener);

    presenceRecyclerView = (PresenceRecyclerView) view.findViewById(ViewIds.presence_recycler_view);

    messageList = (RecyclerView) view.findViewById(ViewIds.recycler_view);
    layoutManager = new CustomLinearLayoutManager(getContext());
    // Stacking from the end fills the list from the bottom, so the newest rows stay in view.
    layoutManager.setStackFromEnd(true);
    messageList.setLayoutManager(layoutManager);

    presenceRecyclerView.setThread(thread);
    voiceOverlay = (VoiceOverlay) view.findViewById(ViewIds.voice_overlay);
    messageInput.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void afterTextChanged(Editable s) {
          }

          @Override
          public void beforeTextChanged(
              CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(
              CharSequence s,
              int start,
              int before,
              int count) {
            // Only non-empty text counts as typing, so clearing the field sends nothing;
            // sendTypingPush throttles repeated keystrokes.
            if (s.length() > 0) {
              sendTypingPush(thread.getId());
              typingPushSent = true;
            }
          }
        });
    setupSwipeHandler();

    sendFlashButton.setOnClickListener(photoClickListener);

    // Gives the voice controller the thread and the views it toggles while recording.
    voiceRecorder.bind(
        getResources(),
        thread,
        sendFlashButton,
        voiceButton,
        voiceOverlay,
        swipePrompt,
        messageInput);
  }

  /**
   * With the typing rollout on, sends throttled events to MQTT and/or Omnistore; with it off,
   * sends at most one HTTP push, because onTextChanged sets typingPushSent right after the first
   * call.
   */
  final void sendTypingPush(String userId) {

    if (mobileConfig.getBoolean(TypingEventConfig.typingEventRolloutEnabled)){
      // Only send the event if a story can be sent in this thread.
      if (thread.canSendStory()) {
        // Send at most one typing event every two seconds.
        long currentTime = clock.now();
        // Example: with lastTypingTime 10000, a keystroke at 11500 sends nothing, and one at 12000
        // sends and moves lastTypingTime to 12000.
        if (currentTime >= lastTypingTime + 2000L) {

          boolean mqttPresenceEnabled = connectionStateChecker.isMqttTypingEnabled();

          if (mobileConfig.getBoolean(MqttTypingConfig.mqttTypingRolloutEnabled) || mqttPresenceEnabled) {
            typingNotifier.sendTypingNotification(thread.getId(),
                currentUserProvider.getCurrentUserId()
            );
          }
          // When the MQTT rollout flag is on but the app setting is off, and Omnistore presence is
          // enabled, both channels get the event.
          if (mobileConfig.getBoolean(OmnistorePresenceConfig.omnistorePresenceEnabled)
                  && !mqttPresenceEnabled) {
            omnistoreClient.sendTyping(thread.getId());
          }
          // Updated whenever the two-second window has passed, even if neither channel was
          // enabled.
          lastTypingTime = currentTime;
        }
      }
    } else if (!typingPushSent) {
      // The userId argument is sent as "user_id" in an asynchronous POST, and the result is parsed
      // as TypingResponse.
      networkExecutor.fetchAsync(
          "send_typing_push_notif",
          ImmutableMap.of(
              "user_id", userId,
              "method", "POST"),
          TypingResponse.class);
    }
  }

  /**
   * Show the send icon in the input field and handle clicks on it.
   */
  private void setupSwipeHandler() {
    Drawable drawable =
        getResources().getDrawable(DrawableResources.ic_send_chat_24);
    // Wraps the send icon so it is drawn vertically centered in the input field.
    VerticalCenteredDrawable centeredDrawable = new VerticalCenteredDrawable(drawable);
    messageInput.setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        centeredDrawable,
        null);
    swipeTouchHelper = new DrawableClickHandler(messageInput);
    swipeTouchHelper.setRightDrawableListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Passes a null view, so the click handler cannot rely on the view it is given.
            photoClickListener.onClick(null);
          }
        });
  }

  @Override
  public void onPause() {
    KeyboardUtil.hideKeyboard(messageInput);
    messageInput.clearFocus();

    // Unregistered here so no message callbacks arrive while paused; onResume leads to onLoaded,
    // which registers a new adapter.
    dataManager.removeMessageListener(chatSession.threadId, chatAdapter);
    dataManager.removePresenceListener(chatSession.threadId, presenceRecyclerView);
    // Leaves the thread here; onResume enters it again.
    chatPresenter.leaveThread();

    voiceRecorder.stop();

    super.onPause();
    // Runs after super.onPause; sends a final NOT_IN_THREAD update and cancels the timer from
    // startTypingTimer, which onResume starts again.
    stopTypingTimer();
    audioController.release();
  }

  @Override
  public void onResume() {
    super.onResume();

    // This fragment is the ResultCallback, so onLoaded runs with the result and rebuilds the
    // adapters.
    dataManager.loadConversations(this);
    chatPresenter.enterThread(chatSession.threadId);

    // start to send heartbeat
    startTypingTimer();
  }

  @Override
  public final void onShown() {
    KeyboardUtil.showKeyboard(messageInput);
  }

  @Override
  public final void onHidden() {
    // Clears the media viewer cache whenever the chat is hidden, so replay in onItemClick only
    // finds media cached since then.
    mediaViewerHelper.clear();
    KeyboardUtil.hideKeyboard(messageInput);
  }

  @Override
  protected final boolean isFullScreen() {
    return true;
  }

  @Override
  public void onDestroyView() {
    removePagingLock("chat_paging_disabled");

    // voiceRecorder and chatPresenter are nulled here; onViewCreated runs the injector again if
    // the view is recreated, which sets them again.
    voiceRecorder.release();
    voiceRecorder = null;

    sendFlashButton = null;
    messageAdapter = null;
    messageList = null;
    messageAdapter = null;
    waveButton = null;
    smileButton = null;
    hiButton = null;
    photoButton = null;
    nullStateView = null;
    messageInput.setOnEditorActionListener(null);
    messageInput.setOnTouchListener(null);
    messageInput = null;
    // chatAdapter exists only after onLoaded, so this guard covers a view destroyed before loading
    // finished.
    if (chatAdapter != null) {
      dataManager.removeMessageListener(chatSession.threadId, chatAdapter);
      dataManager.removePresenceListener(chatSession.threadId, presenceRecyclerView);
      chatAdapter = null;
    }

    presenceRecyclerView.stopPresenceUpdates();
    presenceRecyclerView = null;

    // Paired with registerListener in onViewCreated.
    dataListenerRegistry.unregisterListener(this);

    chatPresenter = null;
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // Clear the chat session
    setChatSession((ChatSession) null);
    super.onDestroy();
  }

  @Override
  public final void onItemClick(ChatItem item) {

    // Opens received media full screen and marks a replay when the media was already cached.
    MessageItem message = item.getMessage();

    // If we are failing to send this message, no replay
    // If this message came from me, no replay
    // If it's not a message with media, no replay
    // If we've already opened it, only replay if it's still in cache.

    if (message.isSentByMe() || message.getState() == MessageStatus.FAILED
        || !message.hasMedia()) {
      return;
    }

    boolean isCached = mediaViewerHelper.containsMedia(message);

    if (message.getState() == MessageStatus.OPENED && !isCached) {
      return;
    }

    // Only RECEIVED messages are highlighted; the row is then re-set through notifyItemUpdated so
    // the change is drawn.
    item.setHighlighted(message.getState() == MessageStatus.RECEIVED);
    chatAdapter.notifyItemUpdated(item);
    KeyboardUtil.hideKeyboard(messageInput);
    ImmutableList<MessageItem> mediaList = ImmutableList.of(message);

    FullscreenMediaViewerFragment.createForItems(this, ViewIds.inbox_fragment, mediaList);

    if (isCached) {
      omnistoreClient.sendMessageEvent("message_replayed", message.getId());
      // Direct chats record the marker under the sender's id, group chats under the thread id.
      messageSenderProvider.get().saveSyncMarker(
          thread.isGroup() ? thread.getId() : message.getSender(),
          getResources().getString(StringResourceIds.chat_replay_detected_self));
    }
  }

  @Override
  public final void onLoaded(ImmutableList<Conversation> result) {
    // Building ChatAdapter already calls onItemRemoved for each displayable row, before the
    // listener registration below.
    chatAdapter = new ChatAdapter(networkState, thread, this, chatDataSource, chatDataProvider.get());
    messageAdapter = new ChatItemAdapter(chatAdapter, getContext(), this);
    dataManager.addMessageListener(chatSession.threadId, chatAdapter);
    dataManager.addPresenceListener(chatSession.threadId, presenceRecyclerView);
    messageList.setAdapter(messageAdapter);

    // An empty thread shows the quick-reply null state instead of the list; onItemAdded switches
    // back.
    if (!thread.hasMessages()) {
      nullStateView.setVisibility(View.VISIBLE);
      messageList.setVisibility(View.GONE);
    }

    analyticsLogger.logEvent(
        FlashEvents.FLASH_CHAT_MESSAGES_LOADED,
        ImmutableMap.of(
            "to", chatSession.threadId,
            "source", chatSession.source,
            "message_count", Integer.toString(thread.getMessages().size())));
  }

  @Override
  public final void onItemAdded(MessageItem message) {
    if (!message.isSentByMe()) {
      notificationCounter.playSound(8);
    }

    // If there are messages in a thread, we don't want to display the null state
    nullStateView.setVisibility(View.GONE);
    messageList.setVisibility(View.VISIBLE);

    // Example: with 20 rows the threshold is 16, so a last visible position of 16 scrolls to row
    // 19, while 15 leaves an incoming message off screen.
    if (layoutManager.findLastVisibleItemPosition() >= chatAdapter.getItemCount() - 4 || message.isSentByMe()) {
      messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }
  }

  @Override
  public final void onItemRemoved(MessageItem message) {
    // FAILED messages are expired whatever their sender or type.
    if (message.getState() == MessageStatus.FAILED) {
      dataManager.expireMessage(message);
      return;
    }
    // My own messages, except type 4, and all type 5 messages are kept.
    if ((message.isSentByMe() && message.getType() != 4)
        || message.getType() == 5) {
      return;
    }
    // Threads that are neither direct nor group expire nothing here.
    if (thread.isDirect()) {
      dataManager.expireMessage(message);
    } else if (thread.isGroup()) {
      dataManager.expireGroupMessage(message);
    }
  }

  /**
   * Install a test "Send" button.
   */
  private void addTestSendButton(ViewGroup container) {
    // The button exists only when debug flags are enabled; it is placed at the end edge with a 48
    // dp right margin.
    if (DebugFlags.isEnabled()) {
      Button testSendButton = new Button(getContext());
      testSendButton.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
          });
      testSendButton.setText("Send");
      testSendButton.setId(ViewIds.send_button_for_testing);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.rightMargin = DisplayUtils.dpToPx(48);
      layoutParams.gravity = Gravity.END;
      container.addView(testSendButton, layoutParams);
    }
  }

  /**
   * Configure the toolbar.
   */
  private void setupToolbar() {
    getToolbar().setNavigationOnClickListener(getNavigationClickListener());

    Toolbar toolbar = getToolbar();
    // Show an edit group menu if it's a group chat
    if (thread.isGroup()) {
      // Only group chats get the edit item, added with group, item id and order all 0.
      MenuItem editIcon = toolbar.getMenu().add(0, 0, 0, StringResourceIds.chat_edit_group);
      editIcon.setIcon(DrawableResources.ic_profile_white_36);
      editIcon.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      editIcon.setOnMenuItemClickListener(menuItemClickListener);
    }
  }

  private final View.OnClickListener photoClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // A new SendMediaClickListener is created for each click.
      new SendMediaClickListener(ChatFragment.this).onClick(view);
    }
  };

  private final MenuItem.OnMenuItemClickListener menuItemClickListener =
      new MenuItem.OnMenuItemClickListener() {
    @Override
    public boolean onMenuItemClick(MenuItem item) {
      return onEditGroupSelected();
    }
  };

  final boolean onEditGroupSelected() {
    // Looks the thread up again, because the group may have been removed since the fragment
    // opened.
    Conversation thread = dataManager.getStory(this.thread.getId());
    if (thread == null) {
      // The group no longer exists, so there is nothing to edit
      dismiss();
      return false;
    }
    EditGroupFragment f = EditGroupFragment.newInstance(this.thread.getId());
    pushFragment(
        ViewIds.inbox_fragment,
        f,
        "EditGroupFragment",
        AnimationResources.slide_in_from_bottom,
        AnimationResources.slide_out_from_top);
    // Returns false whether or not the edit screen was pushed.
    return false;
  }

  private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
  };

  private final TextView.OnEditorActionListener editorActionListener =
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          // A new SendEditorActionListener handles each editor action, and its result is returned
          // to the input field.
          return new SendEditorActionListener(ChatFragment.this).onEditorAction(v, actionId, event);
        }
      };

  /**
   * ThreadPresenceTask checks that thread is set before updating presence, so a late timer run
   * after thread is cleared does nothing.
   */
  final ThreadPresenceTask inThreadRunnable = new ThreadPresenceTask(this, ThreadPresence.IN_THREAD);

  private final ThreadPresenceTask notInThreadRunnable = new ThreadPresenceTask(this, ThreadPresence.NOT_IN_THREAD);

  private View.OnClickListener quickReplyClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Shared by the hi, wave and smile buttons; a new SendTextClickListener handles each click.
      new SendTextClickListener(ChatFragment.this).onClick(view);
    }
  };

  /** The first keystroke of this chat: later ones send no typing push over HTTP. */
  final void onTypingStarted() {
    typingPushSent = true;
  }

  @Override
  public final boolean canNavigateToTabs( ) {
    return false;
  }

  @Override
  public final int getSoftInputMode( ) {
    // adjustResize keeps the input visible above the keyboard.
    return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
  }

  /**
   * GroupManager additions and removals are ignored; only updates, through onUpdated, change this
   * screen.
   */
  @Override
  public final void onAdded(Object object) {
  }

  @Override
  public final void onRemoved(Object object) {
  }

  private void onGroupUpdated(Group g) {
    // Updates for other groups are ignored.
    if (thread.getId().equals(g.id())) {
      GroupModel group = new GroupModel(new GroupHolder(g), currentUserProvider.getCurrentUserId());
      String title = group.getTitle();
      setTitle2(title);
      presenceRecyclerView.updatePresence(group.getParticipants(), thread.getPresenceInfo());
      // After onDestroy cleared chatSession, the original session is read back from the arguments
      // so its source can be kept.
      if (chatSession == null) {
        chatSession = getArguments().getParcelable("chatSession");
      }
      setChatSession(new ChatSession(thread.getId(), title, chatSession.source));
    }
  }

  private void startTypingTimer() {
    // Threads without presence support get no heartbeat and no Omnistore enter.
    if (!thread.supportsPresence()) {
      return;
    }

    // Cancels any earlier timer so that repeated resumes never leave two heartbeats running.
    if (typingTimer != null) {
      typingTimer.cancel();
      typingTimer = null;
    }

    boolean mqttPresenceEnabled = connectionStateChecker.isMqttPresenceEnabled();

    // send out heart beat in a fixed interval.
    if (mobileConfig.getBoolean(MqttPresenceConfig.mqttPresenceRolloutEnabled) || mqttPresenceEnabled) {
      typingTimer = new Timer();
      // A delay of 0 sends IN_THREAD at once, then every REFRESH_INTERVAL_MILLIS on the Timer's
      // own thread.
      typingTimer.scheduleAtFixedRate(new TimerTask() {
        @Override
        public void run() {
          inThreadRunnable.run();
        }
      }, 0, REFRESH_INTERVAL_MILLIS);
    }

    // Omnistore presence is used only when the MQTT presence setting is off, even if the MQTT
    // rollout flag started the timer above.
    if (mobileConfig.getBoolean(OmnistorePresenceConfig.omnistorePresenceEnabled)
            && !mqttPresenceEnabled) {
      omnistoreClient.enterThread(thread.getId());
    }
  }

  private void stopTypingTimer() {
    // The timer is cancelled before the presence check, so it stops even for threads without
    // presence support.
    if (typingTimer != null) {
      typingTimer.cancel();
      typingTimer = null;
    }

    if (!thread.supportsPresence()) {
      return;
    }

    boolean mqttPresenceEnabled = connectionStateChecker.isMqttPresenceEnabled();

    // one last update for not in thread
    if (mobileConfig.getBoolean(MqttPresenceConfig.mqttPresenceRolloutEnabled) || mqttPresenceEnabled) {
      // The final NOT_IN_THREAD update is handed to the executor instead of being run on the
      // calling thread.
      scheduledExecutorProvider.get().execute(notInThreadRunnable);
    }

    if (mobileConfig.getBoolean(OmnistorePresenceConfig.omnistorePresenceEnabled)
            && !mqttPresenceEnabled) {
      omnistoreClient.leaveThread(thread.getId());
    }
  }
}
