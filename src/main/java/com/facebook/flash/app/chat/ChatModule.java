/*
 * Supplies the chat component's bindings: configure hands the binder to
 * ChatBindings.bindComponents, and the static provide methods return dependencies for chat classes
 * from an Injector. Every provider follows one pattern. When BindingFlags.enabled is set, it
 * resolves a BindingKeys entry, either through BindingLookup.resolve for an instance or through a
 * KeyedLazy for a deferred one; otherwise it asks the injector by class. The return type, not the
 * method name, gives the dependency: provideChatItemFactory, for example, yields ChatSession2.
 */
package com.facebook.flash.app.chat;

import com.facebook.common.time.Clock;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.chat.audio.AudioPlayer;
import com.facebook.flash.app.chat.audio.VoiceController;
import com.facebook.flash.app.chat.editgroup.AvatarColors;
import com.facebook.flash.app.chat.session.ChatSession2;
import com.facebook.flash.app.chat.text.TextMessageSender;
import com.facebook.flash.app.config.VoiceVideoConfig;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.ThreadManager;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.mediaviewer.MediaViewerCache;
import com.facebook.flash.app.sound.SoundPlayer;
import com.facebook.flash.app.mqtt.PresenceService;
import com.facebook.flash.app.mqtt.TypingService;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.Injector;
import com.facebook.inject.Lazy;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Bindings for the chat component
 */

public class ChatModule extends ModuleBase {
    /**
     * configure only forwards to ChatBindings; module installs and component bindings are all kept
     * there.
     */
    @Override
    protected void configure() {
        ChatBindings.bindComponents(getBinder());
    }

    /**
     * The injector path looks up ScheduledExecutorService qualified by the MainThread annotation,
     * and the keyed path uses MAIN_THREAD_SCHEDULER, so both paths have to name the same binding.
     */
    public static final Lazy provideLazyScheduler(Injector injector) { if (BindingFlags.enabled) return new KeyedLazy<>(BindingKeys.MAIN_THREAD_SCHEDULER, injector); return injector.getLazy(ScheduledExecutorService.class, MainThread.class); }

    /**
     * The flag branch casts the lookup result, so a BindingKeys entry mapped to a different type
     * fails with ClassCastException at this call; the fallback asks for FlashDataManager by class.
     */
    public static final FlashDataManager provideDataManager(Injector injector) { if (BindingFlags.enabled) return (FlashDataManager) BindingLookup.resolve(BindingKeys.FLASH_DATA_MANAGER, injector); return injector.getInstance(FlashDataManager.class); }

    /**
     * Same key as the provider above, but it returns a Lazy wrapper instead of resolving
     * FlashDataManager at once.
     */
    public static final Lazy provideLazyDataManager(Injector injector) { if (BindingFlags.enabled) return new KeyedLazy<>(BindingKeys.FLASH_DATA_MANAGER, injector); return injector.getLazy(FlashDataManager.class); }

    /**
     * The Lazy results are raw types, so callers cast when reading them.
     */
    public static final Lazy provideLazyContactStore(Injector injector) { if (BindingFlags.enabled) return new KeyedLazy<>(BindingKeys.CONTACT_MANAGER, injector); return injector.getLazy(ContactManager.class); }

    public static final Lazy provideLazyOmnistore(Injector injector) { if (BindingFlags.enabled) return new KeyedLazy<>(BindingKeys.MESSAGE_CACHE, injector); return injector.getLazy(MessageCache.class); }

    public static final ThreadManager provideDataStore(Injector injector) { if (BindingFlags.enabled) return (ThreadManager) BindingLookup.resolve(BindingKeys.THREAD_MANAGER, injector); return injector.getInstance(ThreadManager.class); }

    public static final ConnectivityMonitor provideCommonPrefs(Injector injector) { if (BindingFlags.enabled) return (ConnectivityMonitor) BindingLookup.resolve(BindingKeys.CONNECTIVITY_MONITOR, injector); return injector.getInstance(ConnectivityMonitor.class); }

    public static final FlashAnalyticsLogger provideAnalytics(Injector injector) { if (BindingFlags.enabled) return (FlashAnalyticsLogger) BindingLookup.resolve(BindingKeys.ANALYTICS_LOGGER, injector); return injector.getInstance(FlashAnalyticsLogger.class); }

    /**
     * The only provider spread over several lines; it has the same flag check and fallback as the
     * others, here for ChatSession2 under CHAT_SESSION.
     */
    public static final ChatSession2 provideChatItemFactory(Injector injector) {
        if (BindingFlags.enabled) return (ChatSession2) BindingLookup.resolve(BindingKeys.CHAT_SESSION, injector);
        return injector.getInstance(ChatSession2.class);
    }

    /**
     * BindingFlags.enabled is read on every call, so the path taken depends on its value at call
     * time, not at module setup.
     */
    public static final NetworkState provideNetworkState(Injector injector) { if (BindingFlags.enabled) return (NetworkState) BindingLookup.resolve(BindingKeys.NETWORK_STATE, injector); return injector.getInstance(NetworkState.class); }

    /**
     * Eager counterpart of provideLazyContactStore; both use CONTACT_MANAGER, so the keyed path
     * and the Lazy path reach the same binding.
     */
    public static final ContactManager provideContactStore(Injector injector) { if (BindingFlags.enabled) return (ContactManager) BindingLookup.resolve(BindingKeys.CONTACT_MANAGER, injector); return injector.getInstance(ContactManager.class); }

    public static final MediaViewerCache provideMediaViewer(Injector injector) { if (BindingFlags.enabled) return (MediaViewerCache) BindingLookup.resolve(BindingKeys.MEDIA_VIEWER_CACHE, injector); return injector.getInstance(MediaViewerCache.class); }

    public static final com.facebook.flash.omnistore.messaging.MessagingClient provideOmnistoreCache(Injector injector) { if (BindingFlags.enabled) return (com.facebook.flash.omnistore.messaging.MessagingClient) BindingLookup.resolve(BindingKeys.MESSAGING_CLIENT, injector); return injector.getInstance(com.facebook.flash.omnistore.messaging.MessagingClient.class); }

    public static final NetworkExecutor provideNetworkExecutor(Injector injector) { if (BindingFlags.enabled) return (NetworkExecutor) BindingLookup.resolve(BindingKeys.NETWORK_EXECUTOR, injector); return injector.getInstance(NetworkExecutor.class); }

    public static final AvatarColors provideChatController(Injector injector) { if (BindingFlags.enabled) return (AvatarColors) BindingLookup.resolve(BindingKeys.AVATAR_COLORS, injector); return injector.getInstance(AvatarColors.class); }

    public static final GroupManager provideDataCache(Injector injector) { if (BindingFlags.enabled) return (GroupManager) BindingLookup.resolve(BindingKeys.GROUP_MANAGER, injector); return injector.getInstance(GroupManager.class); }

    public static final ShadowConfigReader provideMobileConfig(Injector injector) { if (BindingFlags.enabled) return (ShadowConfigReader) BindingLookup.resolve(BindingKeys.SHADOW_CONFIG_READER, injector); return injector.getInstance(ShadowConfigReader.class); }

    /**
     * Each provider resolves a single dependency, and none calls another provider in this class.
     */
    public static final SoundPlayer provideLoadingState(Injector injector) { if (BindingFlags.enabled) return (SoundPlayer) BindingLookup.resolve(BindingKeys.SOUND_PLAYER, injector); return injector.getInstance(SoundPlayer.class); }

    public static final Clock provideClock(Injector injector) { if (BindingFlags.enabled) return (Clock) BindingLookup.resolve(BindingKeys.CLOCK, injector); return injector.getInstance(Clock.class); }

    public static final TextMessageSender provideTextChatItem(Injector injector) { if (BindingFlags.enabled) return (TextMessageSender) BindingLookup.resolve(BindingKeys.TEXT_MESSAGE_SENDER, injector); return injector.getInstance(TextMessageSender.class); }

    public static final VoiceVideoConfig provideTextFormatter(Injector injector) { if (BindingFlags.enabled) return (VoiceVideoConfig) BindingLookup.resolve(BindingKeys.VOICE_VIDEO_CONFIG, injector); return injector.getInstance(VoiceVideoConfig.class); }

    public static final VoiceController provideAudioRecorder(Injector injector) { if (BindingFlags.enabled) return (VoiceController) BindingLookup.resolve(BindingKeys.VOICE_CONTROLLER, injector); return injector.getInstance(VoiceController.class); }

    public static final AudioPlayer provideAudioPlayer(Injector injector) { if (BindingFlags.enabled) return (AudioPlayer) BindingLookup.resolve(BindingKeys.AUDIO_PLAYER, injector); return injector.getInstance(AudioPlayer.class); }

    public static final PresenceService provideChatSettings(Injector injector) { if (BindingFlags.enabled) return (PresenceService) BindingLookup.resolve(BindingKeys.PRESENCE_SERVICE, injector); return injector.getInstance(PresenceService.class); }

    public static final TypingService provideChatOptions(Injector injector) { if (BindingFlags.enabled) return (TypingService) BindingLookup.resolve(BindingKeys.TYPING_SERVICE, injector); return injector.getInstance(TypingService.class); }

    /**
     * A new provider needs both branches: a BindingKeys entry for the flag path and a class lookup
     * for the fallback.
     */
    public static final AppSettings provideAppSettings(Injector injector) { if (BindingFlags.enabled) return (AppSettings) BindingLookup.resolve(BindingKeys.APP_SETTINGS, injector); return injector.getInstance(AppSettings.class); }
}
