/*
 * Builds FriendRowAdapter instances. It fills the invite section factory, sync state and theme
 * manager from AppModule and takes the remaining arguments from the caller.
 */
package com.facebook.flash.app.friends;

import android.widget.EditText;

import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.InboxSource;
import com.facebook.inject.AssistedProvider;
import com.facebook.inject.Injector2;

/**
 * Creates {@link FriendRowAdapter} instances with green buttons.
 */
public class FriendPresenterFactory extends AssistedProvider<FriendRowAdapter> {
  public FriendPresenterFactory() {
  }

  /**
   * The injector passed here is what the AppModule provider calls receive as this.
   */
  public FriendPresenterFactory(Injector2 injector) {
    super(injector);
  }

  public final FriendRowAdapter createPresenter(
      EditText headerSearchText,
      ScreenFragment screenFragment,
      android.support.v7.util.SortedList.Callback<Friend> comparator,
      String backstackName,
      SectionAdapter adapter,
      InboxSource dialogHost) {
    // The button color is fixed to GREEN here; the caller cannot choose it.
    return new FriendRowAdapter(AppModule.provideInviteSectionFactory(this),
        AppModule.provideSyncState(this),
        AppModule.provideThemeManager(this),
        headerSearchText,
        screenFragment,
        comparator,
        backstackName,
        adapter,
        FriendButtonColor.GREEN,
        dialogHost);
  }
}
