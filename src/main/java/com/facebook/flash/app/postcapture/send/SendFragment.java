/*
 * Runs the send screen shown after capture: it reads the captured photo or video from its
 * arguments, lists possible recipients, tracks the user's picks and hands the media to an
 * uploader. A background task fills friendItems, suggestedItems and channelStoryItems under the
 * friendItems lock. applyFilter then builds display rows from snapshots of those lists and pushes
 * them to the adapter. selectedItems is the shared selection: adapter toggles and chat-session
 * preselection write it, and performSend, the log methods and finishSending read it. For video, a
 * send or share may wait on VideoStitchingStateManager, whose callbacks finish the request. The
 * upload itself is queued from onDestroyView when anything is selected.
 */
package com.facebook.flash.app.postcapture.send;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.AnimationResources;
import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.MenuIds;
import com.facebook.StringResourceIds;
import com.facebook.StyleIds;
import com.facebook.ViewIds;
import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.debug.log.Logger;
import com.facebook.inject.Injector;
import com.facebook.inject.Lazy;
import com.facebook.staticdi.BindingFactory;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.analytics.SessionTracker;
import com.facebook.flash.app.common.ToolbarHelper;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.config.VideoStitcherConfig;
import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.data.ModelCache;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.data.listener.EntityListener;
import com.facebook.flash.app.data.model.ContactRecord;
import com.facebook.flash.app.data.model.GroupHolder;
import com.facebook.flash.app.data.model.GroupModel;
import com.facebook.flash.app.errorreporting.ErrorReporter;
import com.facebook.flash.app.inbox.injection.ContactSelectorFragment;
import com.facebook.flash.app.network.StoryChannelsResponse;
import com.facebook.flash.app.postcapture.PostCaptureFragment;
import com.facebook.flash.app.postcapture.FeatureFlags;
import com.facebook.flash.app.postcapture.VideoPreparationListener;
import com.facebook.flash.app.postcapture.VideoStitchingStateManager;
import com.facebook.flash.app.sound.SoundPlayer;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.app.view.list.CustomLinearLayoutManager;
import com.facebook.flash.app.view.navigation.SearchEditText;
import com.facebook.flash.app.view.navigation.TextChangeListener;
import com.facebook.flash.app.view.navigation.ToolbarFragment;
import com.facebook.flash.app.view.progressbar.SegmentedProgressBar;
import com.facebook.flash.app.view.snackbar.Snackbar;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.CapturedImageHolder;
import com.facebook.flash.common.ChatSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.MediaType;
import com.facebook.flash.common.PhoneNumberFormatter;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.flash.common.Channel2;
import com.facebook.flash.common.ThumbnailHelper;
import com.facebook.flash.common.settings.StitchingConfig;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Acts as the listener for group additions, video preparation callbacks and search text changes.
 * Its injected fields stay null until Injector.inject runs in onViewCreated.
 */
public class SendFragment extends ToolbarFragment implements com.a.a.a.a.a.b_2, EntityListener,
        VideoPreparationListener, TextChangeListener {

    private com.a.a.a.a.a.a_2 inboxAdapter;

    private EmojiRepository emojiRepository;

    RecyclerView recyclerView;

    Button sendButton;

    SendAdapter adapter;

    /**
     * Runs the recipient load, filter builds and send loggers off the main thread.
     */
    @BackgroundExecutor
    private ListeningExecutorService backgroundExecutor;

    /**
     * Receives the loadData completion callback, so that callback can touch views.
     */
    @MainThread
    private ListeningExecutorService mainThreadExecutor;

    ContactManager contactManager;

    GroupManager groupManager;

    StoryChannelStore storyChannelStore;

    FlashAnalyticsLogger analyticsLogger;

    ErrorReporter errorReporter;

    SoundPlayer soundPlayer;

    private AppSettings appSettings;

    private ConnectivityMonitor connectivityMonitor;

    private ModelCache modelCache;

    private SessionTracker sessionTracker;

    private ServerConfig serverConfig;

    private VideoStitchingStateManager stateManager;

    private VideoStitcherConfig videoStitcherConfig;

    /**
     * Unset until injection; get() is called only when finishSending queues an upload.
     */
    private Lazy<MediaUploader> mediaUploaderProvider = BindingFactory.unset();

    /**
     * Resolved only when a share actually happens, in shareMedia or a preparation callback.
     */
    private Lazy<ShareSender> shareHelperProvider = BindingFactory.unset();

    private FeatureFlags sendOptions;

    private ShadowConfigReader shadowConfigReader;

    /**
     * Ordered set of the chosen recipients; adding an item that is already present leaves it
     * unchanged. It holds user toggles and items preselected from the chat session, and a
     * non-empty set at onDestroyView triggers finishSending.
     */
    final Set<SendItem> selectedItems = new LinkedHashSet<SendItem>();

    /**
     * Written on the background thread and read by buildItems; it is guarded by the friendItems
     * lock, not by its own.
     */
    final List<ChannelStoryItem> channelStoryItems = new ArrayList<ChannelStoryItem>();

    /**
     * The friendItems monitor is the single lock for this list, suggestedItems and
     * channelStoryItems.
     */
    final List<SendItem> friendItems = new ArrayList<SendItem>();

    /**
     * Holds contacts with friendship status 0 that are not in the current chat session.
     */
    final List<SendItem> suggestedItems = new ArrayList<SendItem>();

    private SegmentedProgressBar progressBar;

    /**
     * Raw capture path, the fallback for video share, send and upload when no stitched file is
     * used.
     */
    private String filePath;

    /**
     * Client-stitched video path; it may be null, and when it is non-null tryStartVideoPreparation
     * does nothing.
     */
    private String stitchedPath;

    /**
     * Path uploaded when server stitching is on; deleted on back when nothing is selected.
     */
    private String zippedPath;

    /**
     * Passed to the uploader and also decides whether the stitching manager may cache.
     */
    private boolean muted;

    /**
     * Chooses the zipped file for upload and the raw file for the video thumbnail.
     */
    private boolean usingServerStitch;

    private int flashImageDisplayTime;

    private SearchEditText searchEditText;

    private Context context;

    private PositionListener positionListener;

    private Snackbar snackbar;

    private Bitmap previewBitmap;

    private MediaType mediaType;

    /**
     * Passed through unchanged to the uploader for both photos and videos.
     */
    private byte mediaSource;

    private AuthSession authSession;

    /**
     * Set by performSend; together with backPressed it allows deleteTempFiles to remove anything,
     * and it alone allows the raw file to be removed.
     */
    private boolean sendPressed;

    /**
     * Set when back leaves the screen; it lets deleteTempFiles remove the zipped and stitched
     * files.
     */
    private boolean backPressed;

    /**
     * Packs the send parameters into the arguments bundle under the keys readArguments reads back,
     * so the two must stay in step. The media type is stored as its key string and rebuilt with
     * MediaType.fromKey.
     */
    public static SendFragment newInstance(SendParams result,
            int flashImageDisplayTime, MediaType type, byte mediaSource) {
        SendFragment instance = new SendFragment();

        Bundle arguments = new Bundle();
        arguments.putString("filename", result.filename);
        arguments.putString("stitched_video", result.stitchedVideo);
        arguments.putString("zipped_video", result.zippedVideo);
        arguments.putBoolean("muted", result.muted);
        arguments.putBoolean("using_server_stitch", result.usingServerStitch);
        arguments.putInt("flash_image_display_time", flashImageDisplayTime);
        arguments.putString("is_video", type.key);
        arguments.putByte("media_source", mediaSource);

        instance.setArguments(arguments);

        return instance;
    }

    @Override
    public final int getTitleResId() {
        return 0;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutIds.send_fragment, container, false);
    }

    /**
     * Order matters here: injection fills every dependency used below, and the adapter gets its
     * listener and callback before initialize. Arguments are read before restoreSavedPhoto and
     * loadPreview because both branch on mediaType and the paths. loadData runs after sendButton
     * is assigned because its completion callback checks sendButton.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Injector.inject(SendFragment.class, this);
        setUpToolbar();
        stateManager.setListener(this);

        adapter.setListener(actionListener);

        // The position callback is installed only when save is hidden; then the adapter drives
        // send, contact selection and share by index.
        if (shouldHideSave()) {
            adapter.setCallback(getPositionListener());
        }
        adapter.initialize();

        recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        sendButton = (Button) view.findViewById(ViewIds.send_footer);
        sendButton.setOnClickListener(sendClickListener);
        progressBar = (SegmentedProgressBar) view.findViewById(ViewIds.progress_bar);

        // readArguments must precede restoreSavedPhoto, which tests mediaType, and loadPreview,
        // which reads the paths.
        readArguments();
        restoreSavedPhoto(savedInstanceState);
        loadPreview();
        loadData();

        // From here on, each new group reaches onAdded and is inserted into the list while the
        // view exists; onDestroyView removes the listener.
        groupManager.addListener(this);

        inboxAdapter.a(this);
        emojiRepository.prefetch();

    }

    /**
     * Runs only for photos that are being recreated. It reloads the image from the temp JPEG
     * written by onSaveInstanceState and then deletes that file. Any error is only logged. If the
     * holder still has no image the fragment closes, because a photo send reads
     * CapturedImageHolder.
     */
    private void restoreSavedPhoto(Bundle savedInstanceState) {
        if (mediaType == MediaType.PHOTO && savedInstanceState != null) {
            try {
                String filename = savedInstanceState.getString("filename");
                if (filename != null) {
                    CapturedImageHolder.restoreFromFile(filename);
                    new File(filename).delete();
                }
            } catch (Throwable e) {
                Logger.error("SendFragment", "maybeRestoreSavedInstancePhoto", e);
            }
            if (!CapturedImageHolder.hasImage()) {
                closeFragment();
            }
        }
    }

    /**
     * Creates one listener lazily and reuses it. Index 0 sends, 1 opens the contact selector, 2
     * shares, and any other index is ignored.
     */
    private PositionListener getPositionListener() {
        if (positionListener == null) {
            positionListener = new PositionListener() {
                @Override
                public void onIndexChanged(int i) {
                    switch (i) {
                        case 0:
                            sendMedia();
                            break;
                        case 1:
                            openContactSelector();
                            break;
                        case 2:
                            shareMedia();
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        return positionListener;
    }

    /**
     * For photos, writes the in-memory image to a temp JPEG and stores its path under "filename"
     * in the saved state, which restoreSavedPhoto reads back. This is a different bundle from the
     * arguments, which use the same key. Failures are logged and the path is then left out.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            if (mediaType == MediaType.PHOTO) {
                try {
                    Bitmap image = CapturedImageHolder.getImage();
                    if (image != null) {
                        File cacheFile = FileStorage.createTempImageFile();
                        FileStorage.saveBitmap(image, cacheFile, Bitmap.CompressFormat.JPEG);
                        outState.putString("filename", cacheFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    Logger.error("SendFragment", "onSaveInstanceState", e);
                }
            }

        }
    }

    /**
     * For video, the thumbnail comes from the raw capture under server stitching and from the
     * stitched file otherwise; for a photo it comes from the held image. finishSending passes the
     * result to the uploader.
     */
    private void loadPreview() {
        if (mediaType == MediaType.VIDEO) {
            previewBitmap = ThumbnailHelper.createThumbnail(
                    new File(usingServerStitch ? filePath : stitchedPath));
        } else {
            previewBitmap = ThumbnailHelper.createThumbnail(CapturedImageHolder.getImage());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu layout depends on shouldHideSave, and the share item is then hidden whenever
        // share is switched off.
        if (shouldHideSave()) {
            inflater.inflate(MenuIds.menu_send_hide_save, menu);
        } else {
            inflater.inflate(MenuIds.menu_send, menu);
        }
        menu.findItem(ViewIds.share).setVisible(
                !sendOptions.isShareHidden());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch still falls through to the superclass call, whose result is returned.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (id == ViewIds.share) {
            onShareClicked();
        } else if (id == ViewIds.group) {
            onGroupClicked();
        } else if (id == ViewIds.send) {
            onSendRequested("menu_done_button");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the row for a group added after the first load. The group is added and the list
     * resorted under the lock; then the current search text is reapplied so the group appears
     * without clearing the user's filter.
     */
    private void addGroupItem(Group group) {
        final long lastActionTimestamp = getGroupTimestamp(group);
        GroupModel model = new GroupModel(new GroupHolder(group), connectivityMonitor.getUserId());
        synchronized (friendItems) {
            friendItems.add(new StoryGroupItem(model, adapter, SendStatus.SEND, lastActionTimestamp));
            Collections.sort(friendItems, new SentFirstComparator());
        }
        applyFilter(searchEditText.getText().toString());
    }

    @Override
    public final void onAdded(Object added) {
        // The cast holds because this listener is registered only with groupManager.
        addGroupItem((Group) added);
    }

    @Override
    public final void onRemoved(Object removed) {

    }

    @Override
    public final void onUpdated(Object updated) {

    }

    @Override
    public final void setKeyboardHeight(int keyboardHeight) {
        // A negative translation lifts the button by the keyboard height; a duration of 0 applies
        // it at once.
        if (sendButton != null) {
            sendButton.animate().translationY(-keyboardHeight).setDuration(0);
        }
    }

    /**
     * Logs the share with the chat session's source, or an empty source when there is no session.
     */
    private void onShareClicked() {
        shareMedia();
        ImmutableMap.Builder<String, String> extras = ImmutableMap.builder();
        ChatSession chatSession = getChatSession();
        extras.put("source", chatSession == null ? "" : chatSession.source);
        analyticsLogger.logEvent(FlashEvents.FLASH_MEDIA_SHARED, extras.build());
    }

    private void onGroupClicked() {
        openContactSelector();

    }

    /**
     * For video, tryStartVideoPreparation(1) records a share request; if preparation did not
     * start, the stitched file or else the raw capture is shared at once. Otherwise the share
     * happens in onVideoReady or onFailure. Photos share the held bitmap directly.
     */
    final void shareMedia() {
        if (mediaType == MediaType.VIDEO) {
            if (!tryStartVideoPreparation(1)) {
                shareHelperProvider.get().shareFile(
                        getContext(), new File(stitchedPath != null ? stitchedPath : filePath));
            }
        } else {
            shareHelperProvider.get().shareBitmap(getContext(), CapturedImageHolder.getImage());
        }
    }

    /**
     * Returns false for photos, when client stitching is off, or when a stitched file already
     * exists; the caller then acts at once. Otherwise it points the manager at the raw file,
     * allows caching only when muted, records the request state and returns true. The callbacks
     * read state 1 as share and state 2 as send. Example: video, stitching enabled, stitchedPath
     * null, state 2 gives true, and onVideoReady later finds hasState(2) and sends the prepared
     * file.
     */
    private boolean tryStartVideoPreparation(int primaryState) {
        if (mediaType != MediaType.VIDEO
                || !StitchingConfig.isClientStitchingEnabled()
                || stitchedPath != null) {
            return false;
        }
        stateManager.setPreviewView(sendButton);
        stateManager.setSourcePath(filePath);
        stateManager.setAllowCaching(muted);
        stateManager.addState(primaryState);
        stateManager.startVideoPreparation(1);
        return true;
    }

    /**
     * Shows the contact selector in the send container, sliding in from the bottom, under the tag
     * "SelectContactFragment".
     */
    final void openContactSelector() {
        ContactSelectorFragment fragment = ContactSelectorFragment.newInstance(
                null, "SendFragment");
        addFragment(ViewIds.send_fragment_container, fragment, "SelectContactFragment",
                AnimationResources.slide_in_from_bottom,
                AnimationResources.slide_out_from_top, 0, 0);
    }

    /**
     * Mirrors shareMedia with request state 2. Video goes to NamedSendLogger with the stitched or
     * raw path when no preparation starts; a photo goes straight to SendLogger. Both run on the
     * background executor.
     */
    final void sendMedia() {

        if (mediaType == MediaType.VIDEO) {
            if (!tryStartVideoPreparation(2)) {
                backgroundExecutor.execute(new NamedSendLogger(this,
                        stitchedPath != null ? stitchedPath : filePath));

            }
        } else {
            backgroundExecutor.execute(new SendLogger(this));
        }
    }

    private final View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSendRequested("im_done_button");
        }
    };

    /**
     * With nothing selected it only shows a toast; otherwise performSend runs with the button
     * source used in the log event.
     */
    final void onSendRequested(String buttonSource) {

        if (selectedItems.isEmpty()) {

            Toast.makeText(getContext(), StringResourceIds.send_flow_no_friends_selected,
                    Toast.LENGTH_SHORT).show();
        } else {
            performSend(buttonSource);
        }
    }

    /**
     * The own-story row comes out preselected, with status SENT and added to selectedItems, when
     * the session entered through "add_new_my_story" or "post_cap_add_to_story". buildItems calls
     * this on every unfiltered rebuild, so a new item is created each time.
     */
    private LocalStoryItem createLocalStoryItem() {
        ChatSession session = getChatSession();
        boolean addToSelected = session != null && (session.isEntryPoint("add_new_my_story")
                || session.isEntryPoint("post_cap_add_to_story"));
        LocalStoryItem localStoryItemForWhatever = new LocalStoryItem(connectivityMonitor.getUserId(),
                getResources().getString(StringResourceIds.story_title), adapter,
                addToSelected ? SendStatus.SENT : SendStatus.SEND);
        if (addToSelected) {
            selectedItems.add(localStoryItemForWhatever);
        }
        return localStoryItemForWhatever;
    }

    /**
     * A channel is preselected only when the session entry point is "add_new_public_story" and the
     * channel id equals the session id.
     */
    private ChannelStoryItem createChannelItem(StoryChannelsResponse.StoryChannel channel) {
        ChatSession session = getChatSession();
        boolean addedToSelected = session != null && session.isEntryPoint("add_new_public_story")
                && channel.channelId.equals(session.id);
        ChannelStoryItem channelItem = new ChannelStoryItem(
                channel, adapter, addedToSelected ? SendStatus.SENT : SendStatus.SEND);
        if (addedToSelected) {
            selectedItems.add(channelItem);
        }
        return channelItem;
    }

    /**
     * The background task reads contacts and groups and splits them into friends and suggestions.
     * It sorts friends with SentFirstComparator and suggestions with ByIndexComparator, appends
     * one item per story channel, and logs whether anything is preselected. The callback runs on
     * the main thread. It builds the first unfiltered rows only if the view still exists, since
     * onDestroyView nulls sendButton; failures are reported.
     */
    private void loadData() {
        Runnable loadSendItems = new Runnable() {
            @Override
            public void run() {
                ImmutableList<Contact> contacts = contactManager.getContacts();
                ImmutableList<Group> activeGroups = groupManager.getGroups();

                // All list writes and sorts happen under one lock so that buildItems never copies
                // a half-filled list.
                synchronized (friendItems) {
                    addContacts(contacts, friendItems, suggestedItems);
                    addGroups(activeGroups, friendItems);

                    Collections.sort(friendItems, new SentFirstComparator());
                    Collections.sort(suggestedItems, new ByIndexComparator());

                    for (StoryChannelsResponse.StoryChannel channel : storyChannelStore.getAllChannels()) {
                        channelStoryItems.add(createChannelItem(channel));
                    }
                }

                analyticsLogger.logEvent(FlashEvents.FLASH_SEND_SCREEN_LOADED,
                        ImmutableMap.of("is_send_enabled", String.valueOf(
                                !selectedItems.isEmpty())));
            }
        };

        Futures.addCallback(backgroundExecutor.submit(loadSendItems),
                new FutureCallback<Object>() {
                    @Override
                    public void onSuccess(Object afterLoadItems) {
                        if (sendButton != null) {
                            applyFilter("");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        errorReporter.report("production", t);
                    }
                }, mainThreadExecutor);
    }

    @Override
    protected final int getThemeResId() {
        return StyleIds.Theme_Light_Send;
    }

    /**
     * Does nothing until the adapter is injected. A pending build under the tag "SendFragment" is
     * cancelled first, so only the newest filter text reaches applyResults. The rows are built on
     * the background executor and delivered through authSession's callback.
     */
    final void applyFilter(final String newText) {
        if (adapter != null) {
            authSession.cancel("SendFragment");
            ListenableFuture<List<SendRow>> filteredTextFuture = backgroundExecutor.submit(
                    new Callable<List<SendRow>>() {
                        @Override
                        public List<SendRow> call() {
                            return buildItems(newText);
                        }
                    });

            authSession.submit("SendFragment", filteredTextFuture,
                    new ResponseCallback<List<SendRow>>() {
                        @Override
                        public void onSuccess(List<SendRow> result) {
                            applyResults(result);
                        }

                        @Override
                        protected void onFailure(Throwable cause) {
                            Logger.error("SendFragment", "failed to filter results", cause);
                            errorReporter.report("production", cause);
                        }
                    });
        }
    }

    /**
     * The send button is refreshed here because building rows can preselect items, such as the
     * own-story row.
     */
    private void applyResults(List<SendRow> result) {
        adapter.setItems(result);
        sendButton.setEnabled(!selectedItems.isEmpty());
    }

    /**
     * Skips the current user. Contacts with friendship status 0 become suggestions, statuses 1, 3
     * and 4 become friends, and any other status is dropped. A contact matching a live (unexpired)
     * chat session is instead added to friends and to selectedItems with status SENT, even at
     * status 0. Example: status 0 with a matching live session ends in friendItems and
     * selectedItems, not in suggestions.
     */
    final void addContacts(
            List<Contact> contacts, List<SendItem> friendItems, List<SendItem> suggestionsList) {

        final ChatSession session = getChatSession();
        for (Contact contact : contacts) {
            if (contact.id().equals(connectivityMonitor.getUserId())) {
                continue;
            }
            final long lastActionTimestamp = getContactTimestamp(contact);

            // Requires a session whose id equals the contact id and that has not expired.
            boolean inSession = session != null && session.id.equals(contact.id())
                    && !session.isExpired();
            SendItem item;
            switch (contact.friendshipStatus()) {
                case 0:
                    if (inSession) {
                        item = new SendItem(contact, adapter, SendStatus.SENT,
                                lastActionTimestamp);
                        friendItems.add(item);
                        selectedItems.add(item);
                    } else {
                        suggestionsList.add(
                                new SendItem(contact, adapter, SendStatus.SEND, lastActionTimestamp)
                        );
                    }
                    break;
                case 1:
                case 3:
                case 4:
                    if (inSession) {
                        item = new SendItem(contact, adapter, SendStatus.SENT,
                                lastActionTimestamp);
                        friendItems.add(item);
                        selectedItems.add(item);
                    } else {
                        friendItems.add(new SendItem(contact, adapter, SendStatus.SEND,
                                lastActionTimestamp));
                    }
                    break;
            }
        }
    }

    /**
     * Skips an id equal to the current user's. A group matching a live session becomes a plain
     * SendItem, marked SENT and selected; every other group becomes a StoryGroupItem with status
     * SEND. Both carry the cached timestamp, or 0 when none exists.
     */
    private void addGroups(List<Group> groups, List<SendItem> friendItems) {
        final ChatSession session = getChatSession();
        for (Group group : groups) {
            if (group.id().equals(connectivityMonitor.getUserId())) {
                continue;
            }
            final long lastActionTimestamp = getGroupTimestamp(group);
            boolean inSession = session != null && session.id.equals(group.id())
                    && !session.isExpired();
            SendItem groupSendItem;
            GroupModel groupModel = new GroupModel(
                    new GroupHolder(group), connectivityMonitor.getUserId());
            if (inSession) {
                groupSendItem = new SendItem(groupModel, adapter,
                        SendStatus.SENT, lastActionTimestamp);
                friendItems.add(groupSendItem);
                selectedItems.add(groupSendItem);
            } else {
                friendItems.add(
                        new StoryGroupItem(groupModel, adapter, SendStatus.SEND,
                                lastActionTimestamp)
                );
            }
        }
    }

    /**
     * Copies the three lists under the lock, then filters and builds rows without holding it. Each
     * recent item is followed by a SendItem2 row for flash users or a RecentItemEntry otherwise,
     * and the first 5 also get a SentStatusEntry before it. The first 3 suggestions become
     * SortableItemEntry rows and the rest RecentItemEntry. Example: 7 friends and 4 suggestions
     * give 5 status rows, 7 friend rows, 3 sortable rows and 1 recent row, with hasPeople true.
     */
    final List<SendRow> buildItems(final String filterText) {

        // A null or empty filter counts as no filter, so every item is kept.
        boolean isFiltering = !Strings.isNullOrEmpty(filterText);
        List<SendItem> friendSnapshot;
        List<SendItem> suggestedSnapshot;
        List<ChannelStoryItem> channelSnapshot;
        synchronized (friendItems) {
            friendSnapshot = new ArrayList<SendItem>(friendItems);
            suggestedSnapshot = new ArrayList<SendItem>(suggestedItems);
            channelSnapshot = new ArrayList<ChannelStoryItem>(channelStoryItems);
        }
        Collection<SendItem> recentItems;
        Collection<SendItem> suggestions;
        Collection<ChannelStoryItem> filteredChannelStoryItems;
        if (isFiltering) {
            Predicate<SendItem> isMatch = new Predicate<SendItem>() {
                @Override
                public boolean apply(SendItem item) {
                    // An item matches when the filter matches its name or its username, as judged
                    // by PhoneNumberFormatter.matches.
                    return item != null && (
                            PhoneNumberFormatter.matches(item.getName(), filterText)
                                    || PhoneNumberFormatter.matches(item.getUsername(), filterText));
                }
            };
            // Collections2.filter returns live views; they are safe to iterate because they wrap
            // the local snapshots, not the shared lists.
            recentItems = Collections2.filter(friendSnapshot, isMatch);
            suggestions = Collections2.filter(suggestedSnapshot, isMatch);
            filteredChannelStoryItems = Collections2.filter(channelSnapshot, isMatch);
        } else {
            recentItems = friendSnapshot;
            suggestions = suggestedSnapshot;
            filteredChannelStoryItems = channelSnapshot;
        }

        List<SendRow> rows = new ArrayList<SendRow>();

        int recentCount = 0;
        boolean hasPeople = false;
        boolean hasFlashUsers = false;
        for (SendItem item : recentItems) {
            if (recentCount < 5) {
                rows.add(new SentStatusEntry(item));
                recentCount++;
            }
            if (item.isFlashUser()) {
                rows.add(new SendItem2(item));
                hasFlashUsers = true;
            } else {
                rows.add(new RecentItemEntry(item));
                hasPeople = true;
            }
        }

        int suggestionsCount = 0;

        for (SendItem suggestion : suggestions) {
            if (suggestionsCount < 3) {
                rows.add(new SortableItemEntry(suggestion));
                suggestionsCount++;
            } else {
                rows.add(new RecentItemEntry(suggestion));
                hasPeople = true;
            }
        }
        // The padding row is added only in the hide-save layout, after all person rows.
        if (shouldHideSave()) {
            rows.add(new PaddingRow());
        }

        boolean hasFriends = recentCount > 0;
        boolean hasSuggestions = suggestionsCount > 0;
        boolean hasNux = false;
        // Runs only without a filter. No recent items adds the first-send NUX and leaves hasNux
        // false. A story post count of 0 adds the own-story row and the second NUX. Otherwise only
        // the own-story row is added.
        if (!isFiltering) {
            if (recentItems.isEmpty()) {
                rows.add(new NuxRow(
                        DrawableResources.sending_flashi_64dp,
                        StringResourceIds.first_send_nux_title,
                        StringResourceIds.first_send_nux_message));
            } else if (appSettings.getStoryPostCount() == 0) {
                rows.add(new LocalStoryEntry(
                        createLocalStoryItem()));
                rows.add(new NuxRow(0,
                        StringResourceIds.second_send_nux_title,
                        StringResourceIds.second_send_nux_message));
                hasNux = true;
            } else {
                rows.add(new LocalStoryEntry(
                        createLocalStoryItem()));
                hasNux = true;
            }
        }

        for (ChannelStoryItem item : filteredChannelStoryItems) {
            rows.add(new ChannelEntry(item));
        }

        // The invite section is switched on by a shadow config boolean and adds an empty item plus
        // a header.
        boolean showInvite = shadowConfigReader.getBoolean(InviteLinkConfig.inviteLinkId);
        if (showInvite) {
            rows.add(new EmptyItem());
        }

        // Headers are appended after every item row; each is given its section number and whether
        // something comes before it.
        addHeaders(rows,
                hasNux,
                !filteredChannelStoryItems.isEmpty(),
                hasFriends,
                hasSuggestions,
                hasFlashUsers,
                hasPeople,
                showInvite);
        return rows;
    }

    // Assigns the dependencies provided by the injector.
    static void injectFields(SendFragment fragment, Lazy mediaUploaderProvider,
            Lazy shareHelperProvider, ContactManager contactManager,
            ConnectivityMonitor connectivityMonitor, FlashAnalyticsLogger analyticsLogger,
            GroupManager groupManager, ModelCache modelCache, AppSettings appSettings,
            Context context, StoryChannelStore storyChannelStore, SendAdapter adapter,
            SessionTracker sessionTracker, AuthSession authSession,
            ListeningExecutorService backgroundExecutor,
            ListeningExecutorService mainThreadExecutor, ServerConfig serverConfig,
            VideoStitchingStateManager stateManager, VideoStitcherConfig videoStitcherConfig,
            com.a.a.a.a.a.a_2 inboxAdapter, EmojiRepository emojiRepository, SoundPlayer soundPlayer,
            FeatureFlags sendOptions, ShadowConfigReader shadowConfigReader,
            ErrorReporter errorReporter) {
        fragment.mediaUploaderProvider = mediaUploaderProvider;
        fragment.shareHelperProvider = shareHelperProvider;
        fragment.contactManager = contactManager;
        fragment.connectivityMonitor = connectivityMonitor;
        fragment.analyticsLogger = analyticsLogger;
        fragment.groupManager = groupManager;
        fragment.modelCache = modelCache;
        fragment.appSettings = appSettings;
        fragment.context = context;
        fragment.storyChannelStore = storyChannelStore;
        fragment.adapter = adapter;
        fragment.sessionTracker = sessionTracker;
        fragment.authSession = authSession;
        fragment.backgroundExecutor = backgroundExecutor;
        fragment.mainThreadExecutor = mainThreadExecutor;
        fragment.serverConfig = serverConfig;
        fragment.stateManager = stateManager;
        fragment.videoStitcherConfig = videoStitcherConfig;
        fragment.inboxAdapter = inboxAdapter;
        fragment.emojiRepository = emojiRepository;
        fragment.soundPlayer = soundPlayer;
        fragment.sendOptions = sendOptions;
        fragment.shadowConfigReader = shadowConfigReader;
        fragment.errorReporter = errorReporter;
    }

    /**
     * hasPrecedingItem starts as hasNux and becomes true after each public-story, recent,
     * suggested or flash-friends header. The people and invite headers read it, and the people
     * header does not set it. Example: hasNux false with friends and people gives header 5 with
     * false, then header 11 with true.
     */
    private void addHeaders(
            List<SendRow> rows,
            boolean hasNux,
            boolean hasPublicStories,
            boolean hasFriends,
            boolean hasSuggestions,
            boolean hasFlashUsers,
            boolean hasPeople,
            boolean shouldShowInviteSection) {

        boolean hasPrecedingItem = hasNux;
        Resources resources = context.getResources();

        if (hasPublicStories) {
            rows.add(new HeaderRow(3, hasPrecedingItem,
                    resources.getString(StringResourceIds.flash_public_stories_header),
                    resources.getString(
                            StringResourceIds.flash_public_stories_header_description)));
            hasPrecedingItem = true;
        }

        if (hasFriends) {
            rows.add(new HeaderRow(5, hasPrecedingItem,
                    resources.getString(StringResourceIds.recent_section_header)));
            hasPrecedingItem = true;
        }
        if (hasSuggestions) {
            rows.add(new HeaderRow(7, hasPrecedingItem,
                    resources.getString(StringResourceIds.suggested_section_header)));
            hasPrecedingItem = true;
        }

        if (hasFlashUsers) {
            rows.add(new HeaderRow(9, hasPrecedingItem,
                    resources.getString(StringResourceIds.flash_friends_section_header)));
            hasPrecedingItem = true;
        }
        if (hasPeople) {
            rows.add(new HeaderRow(11, hasPrecedingItem,
                    resources.getString(StringResourceIds.people_you_know_section_header)));
        }

        if (shouldShowInviteSection) {
            rows.add(new HeaderRow(13, hasPrecedingItem,
                    resources.getString(StringResourceIds.send_fragment_invite_section_header)));
        }
    }

    /**
     * Prefers the timestamp cached in modelCache and falls back to the contact's last action
     * timestamp.
     */
    private long getContactTimestamp(Contact contact) {
        final ContactRecord contactRecord = modelCache.get(contact.id());

        return contactRecord != null
                ? contactRecord.getTimestamp()
                : contact.lastAction().timestamp();
    }

    /**
     * Groups without a cached record get timestamp 0.
     */
    private long getGroupTimestamp(Group group) {
        final ContactRecord groupRecord = modelCache.get(group.id());
        return groupRecord != null ? groupRecord.getTimestamp() : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The PostCaptureFragment must be present under this tag, since the result is cast and
        // used without a check.
        PostCaptureFragment postCaptureFragment =
                (PostCaptureFragment) findFragmentByTag("PostCaptureFragment");
        postCaptureFragment.pauseCamera();

        inboxAdapter.a(this);
        inboxAdapter.a(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        inboxAdapter.a();
        inboxAdapter.a((com.a.a.a.a.a.b_2) null);
    }

    @Override
    public final void onFragmentShown() {
        super.onFragmentShown();
        // In the hide-save layout the footer button stays hidden and sending goes through the
        // position callback's index 0.
        sendButton.setVisibility(shouldHideSave() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onFragmentHidden() {
        super.onFragmentHidden();
        sendButton.setVisibility(View.GONE);
    }

    /**
     * finishSending runs first, while selection and paths are intact. A "post_cap_add_to_story"
     * session is cleared so the next open does not preselect the own story again. Listeners are
     * detached and views nulled last; the null sendButton tells the loadData callback to skip.
     */
    @Override
    public void onDestroyView() {
        if (!selectedItems.isEmpty()) {
            finishSending();
        }

        ChatSession session = getChatSession();
        if (session != null && session.isEntryPoint("post_cap_add_to_story")) {
            setChatSession((ChatSession) null);
        }

        stateManager.setListener(null);

        authSession.cancel("SendFragment");
        searchEditText.setOnTextChangedListener(null);
        searchEditText = null;
        recyclerView.setAdapter(null);
        recyclerView = null;

        adapter.setListener((SendActionListener) null);
        sendButton.setOnClickListener(null);
        sendButton = null;

        groupManager.removeListener(this);
        inboxAdapter.a();
        inboxAdapter.a((com.a.a.a.a.a.b_2) null);
        super.onDestroyView();
    }

    /**
     * When the search field has text, back only clears it and returns true. Otherwise it marks
     * backPressed and cancels any preparation. With nothing selected it deletes the zipped and
     * stitched files, then logs, resumes the camera and returns false so the back continues.
     */
    @Override
    public final boolean handleBackPressed() {
        boolean state = true;
        if (searchEditText.hasText()) {
            searchEditText.clearText();
        } else {
            backPressed = true;
            if (stateManager.isPreparing()) {
                stateManager.resetTask();
            }
            // Temp video files are kept when a selection exists, because onDestroyView still
            // queues one of them.
            if (selectedItems.isEmpty()) {
                if (!TextUtils.isEmpty(zippedPath)) {
                    new File(zippedPath).delete();
                }
                if (!TextUtils.isEmpty(stitchedPath)) {
                    new File(stitchedPath).delete();
                }
            }
            analyticsLogger.logEvent(
                    FlashEvents.FLASH_FINISH_SEND, ImmutableMap.of("button_source", "back_button"));
            PostCaptureFragment postCaptureFragment =
                    (PostCaptureFragment) findFragmentByTag("PostCaptureFragment");
            postCaptureFragment.resumeCamera();
            state = false;
        }

        return state;
    }

    @Override
    protected final boolean usesOptionsMenu() {
        return true;
    }

    private void setUpToolbar() {
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        searchEditText = ToolbarHelper.setUpNavigation(activity,
                getToolbar(),
                this,
                getContext());
    }

    /**
     * The adapter receives the text before the rows are rebuilt for it.
     */
    @Override
    public final void onTextChanged(String newText) {
        adapter.setFilter(newText);
        applyFilter(newText);
    }

    /**
     * Flags the send and plays sound 2, logs the button, then works out the flags passed to
     * onSendConfirmed. Direct recipients are the selection size minus self minus channels.
     * Example: 4 selected with self and 1 channel gives 4-1-1=2, so both flags are true. The
     * upload itself is queued later, by finishSending.
     */
    private void performSend(String source) {
        boolean completeInSelf;
        boolean completedInChannelId;
        boolean lastActivityAdded;

        sendPressed = true;
        soundPlayer.playSound(2);
        analyticsLogger.logEvent(FlashEvents.FLASH_FINISH_SEND, ImmutableMap.of("button_source", source));

        completeInSelf = containsSelf();

        int selectedId = countChannelSelections();
        completedInChannelId = completeInSelf || selectedId > 0;

        int existingSize = selectedItems.size();
        int existingCount = completeInSelf ? 1 : 0;
        lastActivityAdded = existingSize - existingCount - selectedId > 0;
        if (sendOptions.isFirstSend()) {
            appSettings.markFirstSendDone();
        }

        getSendCallbacks().onSendConfirmed(completedInChannelId, lastActivityAdded);
    }

    /**
     * Shows a persistent snackbar, hides the send button and resets the progress bar to 0 while
     * the video is prepared.
     */
    @Override
    public final void onPreparationStarted() {
        snackbar = Snackbar.newBuilder(getContext())
                .setText(StringResourceIds.video_stitching_in_progress)
                .setAnchor((ViewGroup) getSnackbarAnchor())
                .setPersistent()
                .show();
        ViewAnimations.hide(sendButton);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0f);
    }

    @Override
    public final void onPreparationEnded() {
        // The UI is restored only when a start was seen, since snackbar is set only in
        // onPreparationStarted.
        if (snackbar != null) {
            snackbar.hide();
            snackbar = null;
            ViewAnimations.show(sendButton);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * State 2 means a send was requested, so the prepared path is sent; otherwise it is shared.
     * clearState runs after either branch so the next request starts fresh.
     */
    @Override
    public final void onVideoReady(String path) {
        if (stateManager.hasState(2)) {
            backgroundExecutor.execute(new NamedSendLogger(this, path));
        } else {
            shareHelperProvider.get().shareFile(getContext(), new File(path));
        }
        stateManager.clearState();
    }

    /**
     * On failure the same send-or-share choice is made with the raw capture instead of a prepared
     * file.
     */
    @Override
    public final void onFailure() {
        if (stateManager.hasState(2)) {
            backgroundExecutor.execute(new NamedSendLogger(this, filePath));
        } else {
            shareHelperProvider.get().shareFile(getContext(), new File(filePath));
        }
        stateManager.clearState();
    }

    @Override
    public final void onAltVideoReady(String filename) {
    }

    @Override
    public final void onAltFailure() {
    }

    @Override
    public final void onProgress(float progress) {
        // Ignored while progressBar is unset.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * number_of_recipients is the selection size minus self minus channels; groups are counted too
     * but not subtracted. Example: 5 selected including self, 2 channels and 1 group logs 2
     * recipients and 1 group.
     */
    private void logSendEvent() {
        boolean completeInSelf;

        int selectedId;
        int groupCount = 0;

        completeInSelf = containsSelf();
        selectedId = countChannelSelections();
        for (SendItem item : selectedItems) {
            groupCount = item.isGroup() ? groupCount + 1 : groupCount;
        }
        int existingSize = selectedItems.size();
        int existingCount = completeInSelf ? 1 : 0;
        int selectedItemsCount = existingSize - existingCount - selectedId;

        ImmutableMap.Builder<String, String> builder = ImmutableMap.<String, String>builder()
                .put("sent_to_story", String.valueOf(completeInSelf))
                .put("sent_to_public_story", String.valueOf(selectedId))
                .put("number_of_recipients", String.valueOf(selectedItemsCount))
                .put("num_groups", String.valueOf(groupCount))
                .put("privacy", Integer.toString(appSettings.getPrivacy()))
                .put("media", mediaType.key);
        ChatSession session = getChatSession();
        builder.put("source", session == null ? "" : session.source);
        sessionTracker.logWithExtras(FlashEvents.FLASH_MEDIA_SENT, builder);
    }

    /**
     * Returns true at the first selected item whose id equals the current user's id.
     */
    private boolean containsSelf() {
        boolean completeInSelf = false;
        for (SendItem item : selectedItems) {
            if (item.getId().equals(connectivityMonitor.getUserId())) {
                completeInSelf = true;
                break;
            }
        }
        return completeInSelf;
    }

    /**
     * Counts selected items whose id appears among the store's channel ids.
     */
    private int countChannelSelections() {
        Set<String> channelIds = storyChannelStore.getChannelIds();
        int count = 0;
        for (SendItem item : selectedItems) {
            count = channelIds.contains(item.getId()) ? count + 1 : count;
        }
        return count;
    }


    /**
     * Logs the send, then collects every selected id and category for the uploader. MESSAGE items
     * get sent status 2; any other item raises the story post count once. Items with view type 0
     * move to recent. The media is then queued as one file for video or as the held bitmap with
     * its display time for photos.
     */
    private void finishSending() {
        logSendEvent();
        Set<String> ids = new HashSet<String>();
        Set<Channel2> channels = new HashSet<Channel2>();

        for (SendItem item : selectedItems) {
            channels.add(item.getCategory());
            ids.add(item.getId());
            String id = item.getId();
            if (item.getCategory() == Channel2.MESSAGE) {
                saveSentStatus(id);
            } else {
                appSettings.incrementStoryPostCount();
            }

            if (item.getViewType() == 0) {
                contactManager.moveToRecent(id);
            }
        }

        if (mediaType == MediaType.VIDEO) {

            // Server stitching uploads the zipped clip, client stitching uploads the stitched
            // file when there is one, otherwise the raw capture; this path is kept and every other
            // temp file is deleted first.
            String path = usingServerStitch ? zippedPath
                    : StitchingConfig.isClientStitchingEnabled() && stitchedPath != null
                            ? stitchedPath : filePath;
            // Temp files other than the upload path are removed before queueing, and the chosen
            // path is never deleted here.
            deleteTempFiles(path);

            File file = new File(path);
            mediaUploaderProvider.get().enqueueFile(
                    file,
                    previewBitmap,
                    ids,
                    channels,
                    mediaSource,
                    muted,
                    usingServerStitch);
        } else {
            mediaUploaderProvider.get().enqueueBitmaps(CapturedImageHolder.getImage(),
                    previewBitmap, flashImageDisplayTime, ids, channels, mediaSource);
        }

    }

    /**
     * Does nothing unless send or back was pressed. Zipped and stitched files are removed unless
     * they are the kept path; the raw file is removed only after a send. Example: client stitching
     * with stitchedPath set and sendPressed keeps the stitched file and deletes the zipped and raw
     * files.
     */
    private void deleteTempFiles(String keep) {
        if (sendPressed || backPressed) {
            if (isOtherPath(zippedPath, keep)) {
                new File(zippedPath).delete();
            }

            if (isOtherPath(stitchedPath, keep)) {
                new File(stitchedPath).delete();
            }

            if (sendPressed && isOtherPath(filePath, keep)) {
                new File(filePath).delete();
            }
        }
    }

    /**
     * A null path is never deleted, and a path equal to the kept one is skipped.
     */
    private static boolean isOtherPath(String deleteMe, String keep) {
        return deleteMe != null && !deleteMe.equals(keep);
    }

    private void saveSentStatus(String userId) {
        contactManager.updateStatus(userId, (byte) 2);
    }

    /**
     * The keys mirror newInstance. A missing key reads as null, false or 0, the Bundle defaults.
     */
    private void readArguments() {
        filePath = getArguments().getString("filename");
        stitchedPath = getArguments().getString("stitched_video");
        zippedPath = getArguments().getString("zipped_video");

        muted = getArguments().getBoolean("muted");
        usingServerStitch = getArguments().getBoolean("using_server_stitch");
        flashImageDisplayTime = getArguments().getInt("flash_image_display_time");
        mediaType = MediaType.fromKey(getArguments().getString("is_video"));
        mediaSource = getArguments().getByte("media_source");

    }

    /**
     * Either flag alone hides save, which also hides the footer send button.
     */
    private boolean shouldHideSave() {
        return sendOptions.isSaveHidden() || sendOptions.isShareHidden();
    }

    /**
     * An item reporting SEND status is removed from the selection with sound 1, and any other
     * status is added with sound 4. The send button is enabled only while something is selected.
     */
    private final SendActionListener actionListener = new SendActionListener() {
        @Override
        public void onItemToggled(SendItem item) {
            if (item.getStatus() == SendStatus.SEND) {
                selectedItems.remove(item);
                soundPlayer.playSound(1);
            } else {
                selectedItems.add(item);
                soundPlayer.playSound(4);
            }
            sendButton.setEnabled(!selectedItems.isEmpty());
        }
    };

    /**
     * Logs a save event with the given media type and a fixed source string.
     */
    final void logSaveEvent(AnalyticsEvent event, String mediaType2) {
        ImmutableMap.Builder<String, String> extras = ImmutableMap.builder();
        extras.put("media_type", mediaType2);
        getChatSession();
        extras.put("source", "send_action_save_button");
        sessionTracker.logWithExtras(event, extras);
    }

}
