/*
 * Builds FriendRowAdapter instances. The per-screen values come from the caller, and the remaining
 * constructor arguments come from AppModule providers resolved against this injector-backed
 * provider.
 */
package com.facebook.flash.app.friends;

import android.support.v7.util.SortedList;
import android.widget.EditText;

import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.InboxSource;
import com.facebook.inject.AssistedProvider;
import com.facebook.inject.Injector2;

public class FriendRowAdapterFactory extends AssistedProvider<FriendRowAdapter> {
  public FriendRowAdapterFactory() {}

  public FriendRowAdapterFactory(Injector2 injector) {
    super(injector);
  }

  public FriendRowAdapter createAdapter(
      EditText searchEditText,
      ScreenFragment screen,
      SortedList.Callback<Friend> diffCallback,
      String title,
      SectionAdapter sectionAdapter,
      FriendButtonColor buttonColor,
      InboxSource inboxSource) {
    // Each call returns a new adapter. The first three arguments are resolved from AppModule for
    // this factory, and the rest are passed through unchanged.
    return new FriendRowAdapter(
        AppModule.provideInviteSectionFactory(this),
        AppModule.provideSyncState(this),
        AppModule.provideThemeManager(this),
        searchEditText,
        screen,
        diffCallback,
        title,
        sectionAdapter,
        buttonColor,
        inboxSource);
  }
}
