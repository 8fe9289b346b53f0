/*
 * Receives position-range change notices from a chat item source; ChatItemAdapter forwards each to
 * RecyclerView.
 */
package com.facebook.flash.app.chat;

public interface ChatRangeObserver {
    void onItemRangeInserted(int positionStart, int itemCount);
    void onItemRangeRemoved(int positionStart, int itemCount);
    void onItemRangeMoved(int fromPosition, int toPosition);
    void onItemRangeChanged(int positionStart, int itemCount);
}
