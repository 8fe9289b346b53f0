/*
 * Assisted provider for FriendsAdapter. createAdapter takes the per-screen arguments from the
 * caller and pulls the other four values from AppModule, using this provider as the injector.
 */
package com.facebook.flash.app.friends;

import android.support.v7.util.SortedList;
import android.widget.EditText;

import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.InboxSource;
import com.facebook.inject.Injector2;

public class FriendsAdapterFactory extends com.facebook.inject.AssistedProvider<FriendsAdapter> {
    /* public constructors */

        public FriendsAdapterFactory () {
        }

        public FriendsAdapterFactory (final Injector2 injector) {
            super(injector);
        }

    /* public methods */

        public final FriendsAdapter createAdapter (final EditText view, final ScreenFragment screen, final SortedList.Callback<Friend> comparator, final SectionAdapter adapter, final FriendButtonColor colorScheme, final InboxSource source) {
            // Arguments are positional: the four AppModule values fill friendshipActions,
            // profileCard, context and actions, in that order.
            return (new FriendsAdapter(AppModule.provideInviteSectionFactory(this), AppModule.provideSyncState(this), AppModule.provideAndroidContext(this), AppModule.provideThemeManager(this), view, screen, comparator, adapter, colorScheme, source));
        }
}
