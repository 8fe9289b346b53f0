/*
 * Builds a FriendsListAdapter from the caller's screen, callback, title, section adapter and
 * context plus AppModule-provided dependencies, then sets its emoji repository.
 */
package com.facebook.flash.app.friends;

import android.content.Context;
import android.support.v7.util.SortedList;

import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.inject.AssistedProvider;
import com.facebook.inject.Injector2;

public class FriendsListAdapterFactory extends AssistedProvider<FriendsListAdapter> {
  public FriendsListAdapterFactory() {}

  public FriendsListAdapterFactory(Injector2 injector) {
    super(injector);
  }

  public FriendsListAdapter createAdapter(
      ScreenFragment screen,
      SortedList.Callback<Friend> diffCallback,
      String title,
      SectionAdapter sectionAdapter,
      Context context) {
    FriendsListAdapter friendsListAdapter = new FriendsListAdapter(
        AppModule.provideInviteSectionFactory(this),
        AppModule.provideSyncState(this),
        screen,
        diffCallback,
        title,
        sectionAdapter,
        context);
    // Must run before the adapter binds any row, because bindView reads emojiRepository without a
    // null check.
    FriendsListAdapter.setEmojiRepository(
        friendsListAdapter, AppModule.provideDataManager(this));

    return friendsListAdapter;
  }
}
