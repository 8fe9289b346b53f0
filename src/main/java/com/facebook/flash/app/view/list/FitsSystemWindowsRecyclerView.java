package com.facebook.flash.app.view.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A {@link RecyclerView} that applies the bottom system window inset as extra bottom padding
 * instead of fitting itself to the system windows.
 */
public class FitsSystemWindowsRecyclerView extends RecyclerView {

        private final Rect insets = new Rect();

        public FitsSystemWindowsRecyclerView(Context context) {
                super(context);
        }

        public FitsSystemWindowsRecyclerView(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        /**
         * Removes the padding added for the previous insets, remembers the new insets and adds
         * their bottom value as padding. Returns false so the insets are not consumed.
         */
        @Override
        protected boolean fitSystemWindows(Rect insets) {
                // The old inset is removed before the new one is added, so repeated calls never
                // stack. Insets of 48 then 24 leave the base padding plus 24, not plus 72.
                removeInsetPadding(this.insets);
                this.insets.set(insets);
                addInsetPadding(insets);
                // Returning false leaves the insets unconsumed, so other views still receive them.
                return false;
        }

        private void addInsetPadding(Rect insets) {
                applyBottomPadding(insets, 1);
        }

        private void removeInsetPadding(Rect insets) {
                applyBottomPadding(insets, -1);
        }

        /**
         * Adds the bottom inset to the current bottom padding when direction is 1 and subtracts it
         * when direction is -1. Any padding set elsewhere is kept. For example, padding 16 with an
         * inset of 48 gives 64, and removing that inset later returns it to 16.
         */
        private void applyBottomPadding(Rect insets, int direction) {
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()
                                + insets.bottom * direction);
        }
}
