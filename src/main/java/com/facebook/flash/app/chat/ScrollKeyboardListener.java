/*
 * Hides the keyboard once the user begins dragging the chat list.
 */
package com.facebook.flash.app.chat;

import android.support.v7.widget.RecyclerView;

import com.facebook.flash.common.KeyboardUtil;

final class ScrollKeyboardListener extends RecyclerView.OnScrollListener {
    final ChatFragment fragment;

    ScrollKeyboardListener(ChatFragment cf) {
        this.fragment = cf;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so idle and settling scrolls leave the
        // keyboard open.
        if (i == 1) {
            KeyboardUtil.hideKeyboard(fragment.messageInput);
        }
    }
}
