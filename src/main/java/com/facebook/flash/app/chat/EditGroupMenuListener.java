/*
 * Forwards edit group menu clicks to the fragment, returning its result as the consumed flag.
 */
package com.facebook.flash.app.chat;

import android.view.MenuItem;

final class EditGroupMenuListener implements MenuItem.OnMenuItemClickListener {
    final ChatFragment fragment;

    EditGroupMenuListener(ChatFragment cf) {
        this.fragment = cf;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return fragment.onEditGroupSelected();
    }
}
