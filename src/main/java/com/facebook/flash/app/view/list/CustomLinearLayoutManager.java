/*
 * Lays out RecyclerView rows like a LinearLayoutManager, except that a child arriving without its
 * own layout params gets the parent's full width and its own content height.
 */
package com.facebook.flash.app.view.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A {@link LinearLayoutManager} whose children default to full width and wrapped height.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

        public CustomLinearLayoutManager(Context context) {
                super(context);
        }

        @Override
        public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT);
        }
}
