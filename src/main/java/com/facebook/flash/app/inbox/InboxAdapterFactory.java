/*
 * Builds InboxAdapter instances through the injector: network state, media viewer cache, emoji
 * repository and friend helper factory come from InboxModule providers given this factory, while
 * the user id, listener and navigation controller come from the caller.
 */
package com.facebook.flash.app.inbox;

import com.facebook.flash.app.view.navigation.NavigationController;
import com.facebook.inject.AssistedProvider;
import com.facebook.inject.Injector2;

public class InboxAdapterFactory extends AssistedProvider<InboxAdapter> {
    public InboxAdapterFactory() {
    }

    public InboxAdapterFactory(Injector2 injector) {
        super(injector);
    }

    public final InboxAdapter createAdapter(String currentUserId, InboxListener listener, NavigationController navigationController) {
        return new InboxAdapter(InboxModule.provideNetworkState(this), InboxModule.provideMediaViewer(this), InboxModule.provideFeedStore(this), InboxModule.provideFriendsManager(this), currentUserId, listener, navigationController);
    }
}
