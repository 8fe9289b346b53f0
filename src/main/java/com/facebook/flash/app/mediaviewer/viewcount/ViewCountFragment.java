/*
 * Shows who viewed a story message in a dismissible overlay screen. newInstance stores the message
 * id in the arguments, and onViewCreated injects dependencies, wires the overlay, reads the id
 * back and starts loadViewers. The fetch runs as a Callable on the background executor and is
 * handed to taskManager with a callback that either fills the overlay or shows its error. Those
 * tasks are cancelled in onDestroyView, and a finished swipe on the overlay reaches onSettled,
 * which dismisses the screen.
 */
package com.facebook.flash.app.mediaviewer.viewcount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.network.StoryViewersResponse;
import com.facebook.flash.app.view.OnSettledListener;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.List;
import java.util.concurrent.Callable;

public class ViewCountFragment
        extends ScreenFragment
        implements View.OnTouchListener, OnSettledListener {

    NetworkExecutor networkExecutor;
    private AuthSession taskManager;
    @BackgroundExecutor
    private ListeningExecutorService executor;

    private String messageId;
    ViewedStoryCountOverlay overlay;
    private FrameLayout container;

    /**
     * The id goes into the arguments Bundle rather than a field and is read back in onViewCreated;
     * the host passed here is registered through setNavigationHost.
     */
    public static ViewCountFragment newInstance(final String messageId, final OnSettledListener navigationHost) {
        Bundle args = new Bundle();
        args.putString("message_id", messageId);

        ViewCountFragment fragment = new ViewCountFragment();
        fragment.setNavigationHost(navigationHost);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            final LayoutInflater i,
            final ViewGroup parent,
            final Bundle savedInstanceState){
        return i.inflate(LayoutIds.fragment_view_count, parent, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before loadViewers, which uses taskManager, executor and
        // networkExecutor; until then those fields are null.
        Injector.inject(ViewCountFragment.class, this);

        container = (FrameLayout) view.findViewById(ViewIds.view_container);
        overlay = (ViewedStoryCountOverlay) view.findViewById(ViewIds.view_count_overlay);
        // The fragment itself is the swipe listener, so a completed swipe calls onSettled and
        // dismisses the screen.
        overlay.setOnSwipeToDismissListener(this);

        messageId = getArguments().getString("message_id");
        loadViewers();

        container.setOnTouchListener(this);
    }

    @Override
    public void onDestroyView() {
        // Pending viewer fetches are cancelled before the view hierarchy is torn down, because
        // their callbacks update the overlay found in onViewCreated.
        taskManager.cancelAll();
        super.onDestroyView();
    }

    private void loadViewers() {
        overlay.showProgress();
        taskManager.submit(
                "ViewCountOverlayFragment",
                fetchStoryViewers(messageId),
                new ResponseCallback<StoryViewersResponse>() {
                    @Override
                    public final void onSuccess(final StoryViewersResponse storyViewersResponse) {
                        handleResponse(storyViewersResponse);
                    }

                    private void handleResponse(final StoryViewersResponse storyViewersResponse) {
                        // A null viewer list leaves the overlay unchanged, with progress still
                        // showing. Otherwise only the first entry's viewers are shown; the request
                        // names a single story id.
                        if (storyViewersResponse.storyViewers != null) {
                            List<String> viewers = storyViewersResponse.storyViewers.get(0).viewers;
                            overlay.setViewers(viewers);
                        }
                    }

                    @Override
                    protected final void onError(final Throwable error) {
                        overlay.showNetworkError();
                    }
                });
    }

    /**
     * Called by ViewCountFragmentInjector with instances from ViewCountModule; it is static so the
     * injector can set the private fields.
     */
    static void injectMembers(
            final ViewCountFragment fragment,
            final NetworkExecutor networkExecutor,
            final AuthSession taskManager,
            final ListeningExecutorService executor) {
        fragment.networkExecutor = networkExecutor;
        fragment.taskManager = taskManager;
        fragment.executor = executor;
    }

    /**
     * The request parameters are built inside the Callable, so both building them and
     * networkExecutor.request run on the background executor. The returned future completes with
     * the parsed StoryViewersResponse, or fails with the exception the request threw.
     */
    private ListenableFuture<StoryViewersResponse> fetchStoryViewers(final String messageId) {
        return executor
                .submit(new Callable<StoryViewersResponse>() {
                    @Override
                    public StoryViewersResponse call() {
                        return fetchViewers();
                    }

                    private StoryViewersResponse fetchViewers() {
                        ImmutableMap.Builder params = ImmutableMap.builder();
                        // The limit is sent as the string "100", and story_ids as a one-element
                        // list holding this message id.
                        params.put("num_results", "100");
                        NetworkExecutor.addListParam(params, "story_ids", ImmutableList.of(messageId));
                        return networkExecutor.request(
                                "story_viewers",
                                params.build(),
                                StoryViewersResponse.class);
                    }
                });
    }

    @Override
    public final boolean isDismissible() {
        return true;
    }

    @Override
    public final int getPreferredWidth() {
        return 0;
    }

    @Override
    public final void onSettled() {
        dismiss();
    }

    /**
     * Returning true consumes every touch on the container, so none fall through to views beneath
     * this screen.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        return true;
    }
}
