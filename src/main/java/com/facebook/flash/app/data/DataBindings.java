/*
 * Declares the data layer's wiring: the modules it depends on, the registration of ModelCache as
 * an AuthComponent item, and a provider for each data-layer class. DataModule.configure passes its
 * binder here, so these bindings take effect when that module is configured. Each bound class is
 * created through its own provider object and held in Singleton scope, so the injector hands out
 * one shared instance per class.
 */
package com.facebook.flash.app.data;

import com.facebook.auth.component.AuthComponent;
import com.facebook.auth.component.AuthComponentModule;
import com.facebook.common.time.TimeModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.cache.ContactManagerProvider;
import com.facebook.flash.app.data.cache.ContactRepository;
import com.facebook.flash.app.data.cache.ContactRepositoryProvider;
import com.facebook.flash.app.data.cache.EventCache;
import com.facebook.flash.app.data.cache.EventCacheProvider;
import com.facebook.flash.app.data.cache.EventManager;
import com.facebook.flash.app.data.cache.EventManagerProvider;
import com.facebook.flash.app.data.cache.GroupCache;
import com.facebook.flash.app.data.cache.GroupCacheProvider;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.data.cache.GroupManagerProvider;
import com.facebook.flash.app.data.cache.MediaStore2;
import com.facebook.flash.app.data.cache.MediaStore2Provider;
import com.facebook.flash.app.data.cache.StoryRepository;
import com.facebook.flash.app.data.cache.StoryRepositoryProvider;
import com.facebook.flash.app.data.store.StoreModule;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.app.mqtt.TypingModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.storychannels.StoryChannelModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

import javax.inject.Singleton;

final class DataBindings {

    /**
     * The two ModelModule classes and the three Omnistore modules come from different packages,
     * which is why some are written fully qualified instead of imported.
     */
    static void bindDependencies(ModuleBinder binder) {
        binder.require(AuthComponentModule.class);
        binder.require(TimeModule.class);

        binder.require(FlashAnalyticsModule.class);
        binder.require(AppModule.class);
        binder.require(StoreModule.class);
        binder.require(com.facebook.flash.app.data.model.ModelModule.class);
        binder.require(ExecutorModule.class);
        binder.require(ModelModule.class);
        binder.require(FlashNetworkModule.class);
        binder.require(TypingModule.class);
        binder.require(StoryChannelModule.class);
        binder.require(FlashModule.class);
        binder.require(OmnistoreModule2.class);
        binder.require(com.facebook.flash.omnistore.cache.OmnistoreModule.class);
        binder.require(com.facebook.flash.omnistore.messaging.OmnistoreModule.class);
        binder.require(FlashServiceNetworkModule.class);
        binder.require(ServiceModule.class);
        binder.require(MobileConfigModule.class);

        // Adds ModelCache to the items registered for AuthComponent; the same class is also bound
        // as a singleton just below.
        binder.itemFor(AuthComponent.class).add(ModelCache.class);

        // EmojiRepositoryProvider builds a new EmojiRepository on each get(), so the Singleton
        // scope is what keeps one instance for the injector; EmojiRepository.getInstance keeps its
        // own static instance apart from this binding.
        binder.bind(EmojiRepository.class).toProvider(new EmojiRepositoryProvider()).inScope(Singleton.class);
        binder.bind(ModelCache.class).toProvider(new ModelCacheProvider())
                .inScope(Singleton.class);
        // FlashDataManager, ThreadManager and the cache and manager pairs below follow the same
        // pattern: one provider object per class, created here once, with Singleton scope so every
        // injection shares a single instance.
        binder.bind(FlashDataManager.class).toProvider(new FlashDataManagerProvider())
                .inScope(Singleton.class);
        binder.bind(ThreadManager.class).toProvider(new ThreadManagerProvider())
                .inScope(Singleton.class);
        binder.bind(ContactRepository.class).toProvider(new ContactRepositoryProvider())
                .inScope(Singleton.class);
        binder.bind(ContactManager.class).toProvider(new ContactManagerProvider())
                .inScope(Singleton.class);
        binder.bind(EventCache.class).toProvider(new EventCacheProvider())
                .inScope(Singleton.class);
        binder.bind(EventManager.class).toProvider(new EventManagerProvider())
                .inScope(Singleton.class);
        binder.bind(GroupCache.class).toProvider(new GroupCacheProvider())
                .inScope(Singleton.class);
        binder.bind(GroupManager.class).toProvider(new GroupManagerProvider())
                .inScope(Singleton.class);
        binder.bind(MediaStore2.class).toProvider(new MediaStore2Provider())
                .inScope(Singleton.class);
        binder.bind(StoryRepository.class).toProvider(new StoryRepositoryProvider()).inScope(Singleton.class);
    }
}
