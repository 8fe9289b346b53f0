/*
 * Registers the model package's dependencies: the five modules it needs, and providers for the
 * frame manager, mask installer, mask manager and sticker loader. ModelModule.configure calls
 * this.
 */
package com.facebook.flash.app.model;

import com.facebook.common.time.TimeModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.location.LocationModule;
import com.facebook.flash.app.model.frame.FrameManager;
import com.facebook.flash.app.model.frame.FrameManagerProvider;
import com.facebook.flash.app.model.mask.MaskInstaller;
import com.facebook.flash.app.model.mask.MaskInstallerProvider;
import com.facebook.flash.app.model.mask.MaskManager;
import com.facebook.flash.app.model.mask.MaskManagerProvider;
import com.facebook.flash.app.model.stickers.StickerLoader;
import com.facebook.flash.app.model.stickers.StickerLoaderProvider;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class ModelBindings {
    static void registerBindings(final ModuleBinder binder) {
        binder.requireModule(TimeModule.class);
        binder.requireModule(ExecutorModule.class);
        binder.requireModule(LocationModule.class);
        binder.requireModule(FlashModule.class);
        binder.requireModule(ServiceModule.class);

        // FrameManager, MaskInstaller and StickerLoader are bound here with no scope.
        binder.bind(FrameManager.class)
                .toProvider(new FrameManagerProvider());

        binder.bind(MaskInstaller.class)
                .toProvider(new MaskInstallerProvider());

        // MaskManager alone is scoped as a singleton, so the injector reuses one instance instead
        // of calling its provider for every request.
        binder.bind(MaskManager.class)
                .toProvider(new MaskManagerProvider())
                .in(javax.inject.Singleton.class);

        binder.bind(StickerLoader.class)
                .toProvider(new StickerLoaderProvider());
    }
}
