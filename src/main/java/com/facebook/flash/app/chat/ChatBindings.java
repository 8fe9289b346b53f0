/*
 * Wires the chat feature into the dependency-injection graph through one static method that
 * ChatModule.configure calls with its binder. It first installs the listed module classes into
 * that binder. It then adds the chat-specific bindings: ContactListAdapter goes to a provider, and
 * five UI classes go to their matching injectors. Two classes named ChatModule, two named
 * MediaViewerModule, two named ModelModule and two named OmnistoreModule come from different
 * packages, so some are written fully qualified to keep them apart.
 */
package com.facebook.flash.app.chat;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.chat.audio.AudioModule;
import com.facebook.flash.app.chat.editgroup.ParticipantsModule;
import com.facebook.flash.app.chat.presence.PresenceModule;
import com.facebook.flash.app.chat.text.TextSenderModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.login.LoginProviders;
import com.facebook.flash.app.mediaviewer.MediaViewerModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.sound.SoundModule;
import com.facebook.flash.app.mqtt.TypingModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.omnistore.cache.OmnistoreModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

/*package*/ final class ChatBindings {
    /*package*/ static void bindComponents(ModuleBinder binder) {
        binder.installModule(com.facebook.common.time.TimeModule.class);
        binder.installModule(FlashAnalyticsModule.class);
        binder.installModule(com.facebook.flash.app.common.AnalyticsModule.class);
        binder.installModule(AudioModule.class);
        binder.installModule(ParticipantsModule.class);
        // Both injection.ChatModule and session.ChatModule are installed; neither is the
        // ChatModule in this package, whose configure method is what calls bindComponents.
        binder.installModule(com.facebook.flash.app.chat.injection.ChatModule.class);
        binder.installModule(PresenceModule.class);
        binder.installModule(com.facebook.flash.app.chat.session.ChatModule.class);
        binder.installModule(TextSenderModule.class);
        binder.installModule(AppModule.class);
        binder.installModule(DataModule.class);
        binder.installModule(ModelModule.class);

        binder.installModule(ExecutorModule.class);
        binder.installModule(LoginProviders.class);

        binder.installModule(MediaViewerModule.class);
        // The view-package MediaViewerModule is a separate class from the imported mediaviewer
        // MediaViewerModule on the line above.
        binder.installModule(com.facebook.flash.app.mediaviewer.view.MediaViewerModule.class);
        // app.model.ModelModule is a different class from the imported data.model ModelModule
        // installed earlier.
        binder.installModule(com.facebook.flash.app.model.ModelModule.class);

        binder.installModule(FlashNetworkModule.class);

        binder.installModule(TypingModule.class);

        binder.installModule(ProfilePicModule.class);
        binder.installModule(SoundModule.class);
        binder.installModule(ViewModule.class);

        binder.installModule(FlashModule.class);
        binder.installModule(OmnistoreModule2.class);
        binder.installModule(OmnistoreModule.class);
        // The messaging OmnistoreModule is distinct from the imported cache OmnistoreModule on the
        // line before.
        binder.installModule(com.facebook.flash.omnistore.messaging.OmnistoreModule.class);

        binder.installModule(FlashServiceNetworkModule.class);
        binder.installModule(ServiceModule.class);

        binder.installModule(MobileConfigModule.class);

        // ContactListAdapterProvider's get() builds a new, empty adapter each time it is called.
        binder.bind(ContactListAdapter.class)
                .toProvider(new ContactListAdapterProvider());

        // Components are paired with injector objects rather than providers; ChatFragment and each
        // of the four view classes below get their own same-named Injector.
        binder.bindComponent(ChatFragment.class)
                .toInjector(new ChatFragmentInjector());

        binder.bindComponent(com.facebook.flash.app.chat.view.AudioMessageView.class)
                .toInjector(new com.facebook.flash.app.chat.view.AudioMessageViewInjector());

        binder.bindComponent(com.facebook.flash.app.chat.view.MediaMessageView.class)
                .toInjector(new com.facebook.flash.app.chat.view.MediaMessageViewInjector());

        binder.bindComponent(com.facebook.flash.app.chat.view.ChatBubbleTextView.class)
                .toInjector(new com.facebook.flash.app.chat.view.ChatBubbleTextViewInjector());

        binder.bindComponent(com.facebook.flash.app.chat.view.StoryThumbnailView.class)
                .toInjector(new com.facebook.flash.app.chat.view.StoryThumbnailViewInjector());
    }
}
