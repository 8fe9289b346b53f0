/*
 * A frame that lists the viewers of a story, shows their count, and switches between a progress
 * bar and a network error message while loading. Touches are passed to a SwipeDismissController
 * without being consumed, so a swipe can report to the listener given in
 * setOnSwipeToDismissListener. The fragment calls showProgress first, then either setViewers or
 * showNetworkError.
 */
package com.facebook.flash.app.mediaviewer.viewcount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.flash.app.view.OnSettledListener;
import com.facebook.flash.app.view.media.StringListAdapter;
import com.facebook.flash.app.view.media.ViewedStoryRecyclerView;
import com.facebook.flash.app.view.SwipeDismissController;
import com.facebook.LayoutIds;
import com.facebook.PluralIds;
import com.facebook.ViewIds;

import java.util.List;

@SuppressLint("AvoidSubclassingIssue")
public class ViewedStoryCountOverlay extends FrameLayout {

    private final StringListAdapter adapter;
    private ViewedStoryRecyclerView recyclerView;

    private TextView viewCountText;
    private TextView networkErrorText;
    private ProgressBar progressBar;

    private SwipeDismissController swipeHandler;

    public ViewedStoryCountOverlay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view itself, so the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(LayoutIds.view_count_overlay, this, true);

        adapter = new StringListAdapter(context);

        recyclerView = (ViewedStoryRecyclerView) findViewById(ViewIds.story_view_overlay);
        viewCountText = (TextView) findViewById(ViewIds.view_count_text);
        networkErrorText = (TextView) findViewById(ViewIds.network_error_text);
        progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Must be called before any touch reaches the view, since both touch handlers use swipeHandler
     * without a null check.
     */
    public void setOnSwipeToDismissListener(final OnSettledListener swipeToDismissListener) {
        swipeHandler = new SwipeDismissController(this, swipeToDismissListener);
    }

    public void setViewers(final List<String> viewerList) {
        networkErrorText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        adapter.addItems(viewerList);
        // The count comes from this list, not from everything the adapter holds. For three
        // viewers, the plural story_view_count resource is picked with quantity 3, and 3 is also
        // its format argument.
        final int numViewers = viewerList.size();
        viewCountText.setText(getResources().getQuantityString(
                PluralIds.story_view_count,
                numViewers,
                numViewers));
    }

    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        networkErrorText.setVisibility(View.GONE);
    }

    public final void showNetworkError() {
        networkErrorText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        swipeHandler.onTouchEvent(event);
        // Returning false here and in onInterceptTouchEvent lets the controller watch events while
        // the children keep receiving them.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        swipeHandler.onInterceptTouchEvent(event);
        return false;
    }
}
