/*
 * Provider registered in DataBindings: each get() builds a new EmojiRepository, whose constructor
 * starts an emoji fetch; sharing across injections comes from the binding's Singleton scope.
 */
package com.facebook.flash.app.data;

import com.facebook.inject.AutoProvider;

public final class EmojiRepositoryProvider extends
        AutoProvider {
    @Override
    public final Object get() {
        return createRepository();
    }

    private EmojiRepository createRepository() {
        return new EmojiRepository(
                DataModule.getContactsStore(this),
                DataModule.getNetworkExecutor(this),
                DataModule.getBackgroundExecutor(this),
                DataModule.getShadowConfigReader(this),
                DataModule.getSharedPreferences(this));
    }
}
