/*
 * Builds an InboxAdapter for the injection framework, using this provider as the injector that
 * supplies the emoji repository.
 */
package com.facebook.flash.app.inbox.injection;

import com.facebook.inject.AutoProvider;

public final class InboxAdapterProvider extends AutoProvider {

    @Override
    public final Object get() {
        return createAdapter();
    }

    private InboxAdapter createAdapter() {
        return new InboxAdapter(InboxModule.provideAppDataC(this));
    }
}
