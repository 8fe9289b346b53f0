/*
 * Callback that BlockedUserViewHolder calls with the clicked contact and its row view.
 */
package com.facebook.flash.app.settings;

import android.view.View;

public interface OnBlockClickListener {
    void onItemClicked(BlockableContact blockableContact, View view);
}
