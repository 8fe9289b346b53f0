/*
 * Maps integer static-DI binding ids to the objects they stand for. For each id it calls one fixed
 * static factory, static provider or constructor, usually passing the given Injector2.
 * createBinding splits the id: the bits above the low seven choose one of two group methods, and
 * each group method switches on the low seven bits to pick one binding. Ids 0–127 land in group 0
 * and ids 128–240 in group 1. The class holds no fields and no cache, so every call runs the
 * chosen factory again, and any reuse lies inside those factories.
 */
package com.facebook.staticdi;

import android.content.Context;

import com.facebook.common.time.Clock;
import com.facebook.content.ContentLoader;
import com.facebook.content.ContentManager;
import com.facebook.content.ContentQueue;
import com.facebook.content.ContentStore;
import com.facebook.flash.analytics.MediaAnalyticsListener;
import com.facebook.flash.analytics.MessageLatencyTracker;
import com.facebook.flash.app.config.PrefetchDedupConfig;
import com.facebook.flash.app.config.UploadSchedulerConfig;
import com.facebook.flash.app.config.VoiceVideoConfig;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.model.event.CustomEventFactory;
import com.facebook.flash.app.extras.ExtrasFactory;
import com.facebook.flash.app.friends.FriendPresenterFactory;
import com.facebook.flash.app.friends.FriendSearchClient;
import com.facebook.flash.app.friends.FriendsListAdapterFactory;
import com.facebook.flash.app.friends.ProfileCard;
import com.facebook.flash.app.friends.PymkHelperFactory;
import com.facebook.flash.app.DeepLinkRouter;
import com.facebook.flash.app.inbox.InboxAdapterFactory;
import com.facebook.flash.app.model.frame.FrameManager;
import com.facebook.flash.app.mqtt.PresenceTopicListProvider;
import com.facebook.flash.app.mqtt.TypingTopicListProvider;
import com.facebook.flash.app.login.RegistrationFlow;
import com.facebook.flash.app.chat.text.TextFilterWatcherProvider;
import com.facebook.flash.app.media.upload.FlashMediaUploader;
import com.facebook.flash.app.media.upload.FlashUploadCoordinator;
import com.facebook.flash.app.media.upload.UploaderLocalDbHelper;
import com.facebook.flash.app.media.upload.job.scheduler.UploadJobScheduler;
import com.facebook.flash.app.media.upload.network.OkHttpRequestExecutor;
import com.facebook.flash.app.network.download.AssetDownloadCoordinator;
import com.facebook.flash.app.network.download.AssetDownloadDiskStorageCleaner;
import com.facebook.flash.app.network.download.AssetDownloadManifestFetcher;
import com.facebook.flash.app.network.download.AssetDownloadNetworkRequestRunner;
import com.facebook.flash.app.network.download.DownloadAnalyticsLogger;
import com.facebook.flash.app.network.download.DownloadConnectionCreator;
import com.facebook.flash.app.network.download.FlashAssetDownloader;
import com.facebook.flash.app.network.download.MediaDownloadCoordinator;
import com.facebook.flash.app.network.download.MediaDownloadDuplicateDetector;
import com.facebook.flash.app.network.download.MessageDownloadPrefetcher;
import com.facebook.flash.app.network.download.NetworkRequestRunner;
import com.facebook.flash.app.notification.NotificationDisplayer;
import com.facebook.flash.app.notification.NotificationStore;
import com.facebook.flash.app.postcapture.VideoStitchingStateManager;
import com.facebook.flash.app.postcapture.send.SendAdapter;
import com.facebook.flash.app.postcapture.send.ShareSender;
import com.facebook.flash.common.AppInfo;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.BusFactory;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.FlashEnvironment;
import com.facebook.flash.common.NetworkProvider;
import com.facebook.flash.omnistore.OmnistoreManager;
import com.facebook.flash.service.database.ContactsDatabase;
import com.facebook.flash.service.database.UploaderPartDatabase;
import com.facebook.flash.service.mqtt.FlashMqttClient;
import com.facebook.flash.service.network.ApiResponseChecker;
import com.facebook.flash.service.network.AssetsDownloader;
import com.facebook.flash.service.network.DownloadDiskCacheLogger;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.flash.service.network.FileCleanup;
import com.facebook.flash.service.network.MediaCache;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.flash.service.network.NetworkStatisticsUploadScheduledTask;
import com.facebook.flash.service.network.download.MediaDownloadManager;
import com.facebook.gk.sessionless.GkSessionlessModule;
import com.facebook.inject.Injector2;
import com.facebook.inject.ProviderBinding;
import com.facebook.inject.ServiceModule;
import com.facebook.tigon.oktigon.OkTigonService;
import com.facebook.tigon.oktigon.OkTigonServiceHolder;

/**
 * Has only static methods and needs no setup before createBinding is called. Each binding is
 * produced on demand from the injector passed in, so concurrent calls share no state inside this
 * class.
 */
public final class StaticDiBindingFactory {
    // Bits 7-10 of the binding id select the group, the low 7 bits the binding within it.
    public static Object createBinding(int i, Injector2 injector) {
        // Shifting right by 7 drops the slot bits: i = 181 gives 1, and i = 100 gives 0. The
        // arithmetic shift keeps the sign, so a negative id such as -1 stays -1 after the shift.
        int nexti = i >> 7;
        // Masking with 15 keeps four bits, so sixteen group values are possible, but only 0 and 1
        // have cases. For example, -1 & 15 is 15, so a negative id reaches the default branch and
        // throws.
        switch (nexti & 15) {
            case 0:
                // The full id, not only the slot, is passed on. The group method applies its own
                // seven-bit mask, so the group bits cannot disturb the slot choice.
                return createFirstBindingGroup(i, injector);
            case 1:
                // Ids whose shifted value masks to 1 come here, for example 240 >> 7 = 1.
                return createSecondBindingGroup(i, injector);
            default:
                // Groups 2 through 15 have no bindings, so id 256 (256 >> 7 = 2) ends here.
                throw new IllegalArgumentException("Invalid Static DI binding id");
        }
    }

    /**
     * Resolves slots 0–127 of group 0. Every value the seven-bit mask can produce has a case
     * below, so each id routed here returns whatever its factory yields. Bindings come from three
     * kinds of call: static getInstance or create style methods that receive the injector, static
     * providers with no arguments, and constructors invoked with new.
     */
    private static Object createFirstBindingGroup(int i, Injector2 injector) {
        // The local variable shares its name with the provider called at slot 51, but it holds the
        // result of every slot. Each case assigns it exactly once and breaks, and the single
        // return hands it back.
        Object provideErrorReporter;
        // Shifting by zero leaves i unchanged, so the mask on the next line alone picks the slot.
        int nexti = i >> 0;
        // For ids 0–127 the mask strips nothing. For example, 100 & 127 is 100, so slot 100 is
        // chosen.
        switch (nexti & 127) {
            case 0:
                // Slot 0, the lowest id, hands the injector to a static accessor, as most slots
                // here do, so the binding's own dependencies are taken from that same injector.
                provideErrorReporter = FlashDataManager.getInstance(injector);
                break;
            case 1:
                provideErrorReporter = NetworkRequestRunner.getInstance(injector);
                break;
            case 2:
                provideErrorReporter = com.facebook.common.processinfo.ProcessInfoManager.getInstance(injector);
                break;
            case 3:
                provideErrorReporter = UploaderPartDatabase.getInstance(injector);
                break;
            case 4:
                provideErrorReporter = com.facebook.flash.omnistore.cache.ContactCache.getInstance(injector);
                break;
            case 5:
                provideErrorReporter = MediaAnalyticsListener.getInstance(injector);
                break;
            case 6:
                provideErrorReporter = CustomEventFactory.getInstance(injector);
                break;
            case 7:
                provideErrorReporter = AppSettings.getInstance(injector);
                break;
            case 8:
                provideErrorReporter = com.facebook.flash.app.settings.internal.MaskDownloader.create(injector);
                break;
            case 9:
                // Slot 9 calls a no-argument factory, so its result does not depend on the
                // injector passed in. ServiceModule also backs slot 66, through createFactory.
                provideErrorReporter = ServiceModule.createRegistry();
                break;
            case 10:
                provideErrorReporter = com.facebook.flash.app.model.mask.MaskManager.getInstance(injector);
                break;
            case 11:
                provideErrorReporter = com.facebook.flash.app.profile.ProfilePicManager.create(injector);
                break;
            case 12:
                provideErrorReporter = RegistrationFlow.getInstance(injector);
                break;
            case 13:
                // Slots built with new, such as 13, 45, 87 and 107 in this group, get a fresh
                // object on every call of createBinding. This class keeps no instance for reuse.
                provideErrorReporter = new PymkHelperFactory(injector);
                break;
            case 14:
                // Slot 14 uses Clock.getClock. Slots 41 and 114 both call Clock.getSystemClock, so
                // those two ids go through the same factory.
                provideErrorReporter = Clock.getClock(injector);
                break;
            case 15:
                provideErrorReporter = NetworkProvider.create(injector);
                break;
            case 16:
                // Slot 16 takes nothing from the injector; its value comes from ProcessModule
                // alone.
                provideErrorReporter = com.facebook.common.processinfo.ProcessModule.providePidValue();
                break;
            case 17:
                provideErrorReporter = com.facebook.flash.app.chat.injection.TextFilter.create(injector);
                break;
            case 18:
                provideErrorReporter = ContentStore.getInstance(injector);
                break;
            case 19:
                provideErrorReporter = FlashUploadCoordinator.getInstance(injector);
                break;
            case 20:
                provideErrorReporter = AuthSession.getInstance(injector);
                break;
            case 21:
                provideErrorReporter = VideoStitchingStateManager.create(injector);
                break;
            case 22:
                // Slots 22 and 52 both call FlashServerConfig.getInstance with the injector, so
                // the two ids are answered by the same factory call.
                provideErrorReporter = com.facebook.flash.app.config.FlashServerConfig.getInstance(injector);
                break;
            case 23:
                provideErrorReporter = DeepLinkRouter.getInstance(injector);
                break;
            case 24:
                // Slot 24 wraps the injector together with a key instead of calling a factory.
                // Each key constant is named by the global id, which in group 0 equals the slot.
                // The same pattern appears at slots 84, 94, 113 and 118.
                provideErrorReporter = new ProviderBinding<>(injector, BindingKeys.PROVIDER_KEY_24);
                break;
            case 25:
                provideErrorReporter = com.facebook.flash.app.model.stickers.StickerLoader.create(injector);
                break;
            case 26:
                provideErrorReporter = MessageLatencyTracker.getInstance(injector);
                break;
            case 27:
                provideErrorReporter = com.facebook.flash.app.data.ModelCache.getInstance(injector);
                break;
            case 28:
                provideErrorReporter = com.facebook.flash.app.camera.capture.BitmapLoader.createBitmapLoader(injector);
                break;
            case 29:
                provideErrorReporter = NetworkExecutor.getInstance(injector);
                break;
            case 30:
                provideErrorReporter = com.facebook.flash.app.chat.audio.AudioPlayer.getInstance(injector);
                break;
            case 31:
                provideErrorReporter = com.facebook.flash.analytics.FlashAnalyticsModule.getAnalyticsLogger(injector);
                break;
            case 32:
                // Slots 32 and 40 name two distinct EventCache classes from different packages.
                // That is why both are written with full package names: Java cannot import two
                // types with the same simple name.
                provideErrorReporter = com.facebook.flash.omnistore.cache.EventCache.getInstance(injector);
                break;
            case 33:
                // Slot 33 is one of four ids that call provideMainExecutor with no arguments. The
                // other three are ids 134, 179 and 213, at slots 6, 51 and 85 of the second group.
                provideErrorReporter = com.facebook.flash.app.concurrent.ExecutorModule.provideMainExecutor();
                break;
            case 34:
                // Slots 34, 35 and 36 call the getInstance accessors of ContentQueue,
                // ContentLoader and ContentManager in turn. ContentManager is bound a second time
                // as id 167.
                provideErrorReporter = ContentQueue.getInstance(injector);
                break;
            case 35:
                provideErrorReporter = ContentLoader.getInstance(injector);
                break;
            case 36:
                provideErrorReporter = ContentManager.getInstance(injector);
                break;
            case 37:
                provideErrorReporter = TypingTopicListProvider.getInstance(injector);
                break;
            case 38:
                provideErrorReporter = VoiceVideoConfig.getInstance(injector);
                break;
            case 39:
                provideErrorReporter = com.facebook.flash.app.mobileconfig.UserDataCleaner.create(injector);
                break;
            case 40:
                provideErrorReporter = com.facebook.flash.app.data.cache.EventCache.getInstance(injector);
                break;
            case 41:
                provideErrorReporter = Clock.getSystemClock(injector);
                break;
            case 42:
                // MobileConfigModule supplies three ids in this group, each called with the
                // injector: slot 42 via provideQualifiedHolder, slot 79 via provideManager and
                // slot 106 via provideHolder.
                provideErrorReporter = com.facebook.mobileconfig.inject.MobileConfigModule.provideQualifiedHolder(injector);
                break;
            case 43:
                provideErrorReporter = com.facebook.flash.app.data.EmojiRepository.getInstance(injector);
                break;
            case 44:
                provideErrorReporter = FriendSearchClient.create(injector);
                break;
            case 45:
                provideErrorReporter = new FriendPresenterFactory(injector);
                break;
            case 46:
                // Slot 46 shares its factory with ids 188 and 230 in the second group (slots 60
                // and 102). All three call GkSessionlessModule.getGatekeeperManager with the
                // injector.
                provideErrorReporter = GkSessionlessModule.getGatekeeperManager(injector);
                break;
            case 47:
                provideErrorReporter = MediaDownloadDuplicateDetector.getInstance(injector);
                break;
            case 48:
                provideErrorReporter = com.facebook.flash.app.invite.invitesection.InviteContext.create(injector);
                break;
            case 49:
                provideErrorReporter = AssetDownloadNetworkRequestRunner.getInstance(injector);
                break;
            case 50:
                // Slots 50 and 111 both call PresenceManager.getInstance, so two ids reach the
                // same accessor.
                provideErrorReporter = com.facebook.flash.app.mqtt.PresenceManager.getInstance(injector);
                break;
            case 51:
                provideErrorReporter = com.facebook.common.error.ErrorProviders.provideErrorReporter(injector);
                break;
            case 52:
                provideErrorReporter = com.facebook.flash.app.config.FlashServerConfig.getInstance(injector);
                break;
            case 53:
                provideErrorReporter = com.facebook.flash.app.invite.ShareTargetCache.getInstance(injector);
                break;
            case 54:
                provideErrorReporter = com.facebook.flash.app.data.cache.StoryRepository.getInstance(injector);
                break;
            case 55:
                provideErrorReporter = com.facebook.common.threading.ThreadingProviders.getMainLooper(injector);
                break;
            case 56:
                provideErrorReporter = com.facebook.flash.app.chat.text.TextMessageSender.create(injector);
                break;
            case 57:
                // Slots 57 and 58 use two different sources: FlashModule.provideMainBus and
                // BusFactory.create. FlashModule.provideSecondaryBus is bound separately, at ids
                // 154 and 196.
                provideErrorReporter = com.facebook.flash.common.FlashModule.provideMainBus(injector);
                break;
            case 58:
                provideErrorReporter = BusFactory.create(injector);
                break;
            case 59:
                provideErrorReporter = com.facebook.flash.app.analytics.FlashAnalyticsCore.create(injector);
                break;
            case 60:
                // Slot 60 calls OkTigonService.create. OkTigonServiceHolder.create is a separate
                // binding, id 157 at slot 29 of the second group.
                provideErrorReporter = OkTigonService.create(injector);
                break;
            case 61:
                provideErrorReporter = ApiResponseChecker.create(injector);
                break;
            case 62:
                // Slot 62 needs nothing from the injector, because its create call takes no
                // arguments.
                provideErrorReporter = com.facebook.common.error.DefaultErrorReporter.create();
                break;
            case 63:
                provideErrorReporter = UploadSchedulerConfig.getInstance(injector);
                break;
            case 64:
                provideErrorReporter = AssetsDownloader.create(injector);
                break;
            case 65:
                provideErrorReporter = SendAdapter.create(injector);
                break;
            case 66:
                provideErrorReporter = ServiceModule.createFactory();
                break;
            case 67:
                // Slot 67 and id 223 (second group slot 95) both call provideBackgroundExecutor
                // with the injector.
                provideErrorReporter = com.facebook.flash.app.concurrent.ExecutorModule.provideBackgroundExecutor(injector);
                break;
            case 68:
                provideErrorReporter = UploadJobScheduler.create(injector);
                break;
            case 69:
                provideErrorReporter = com.facebook.flash.app.aldrin.AldrinController.create(injector);
                break;
            case 70:
                provideErrorReporter = com.facebook.flash.app.storychannels.StoryChannelStore.getInstance(injector);
                break;
            case 71:
                provideErrorReporter = com.facebook.flash.app.login.AuthRepository.create(injector);
                break;
            case 72:
                provideErrorReporter = com.facebook.flash.app.foreground.ForegroundTracker.getInstance(injector);
                break;
            case 73:
                provideErrorReporter = AssetDownloadCoordinator.getInstance(injector);
                break;
            case 74:
                provideErrorReporter = com.facebook.flash.app.chat.editgroup.AvatarColors.getInstance(injector);
                break;
            case 75:
                // Slot 75 takes no injector, so its result does not depend on the one passed to
                // createBinding.
                provideErrorReporter = com.facebook.flash.common.FlashModule.provideSharedPreferences();
                break;
            case 76:
                provideErrorReporter = PresenceTopicListProvider.getInstance(injector);
                break;
            case 77:
                provideErrorReporter = MediaDownloadCoordinator.getInstance(injector);
                break;
            case 78:
                provideErrorReporter = com.facebook.flash.omnistore.OmnistoreDeltaHandler.getInstance(injector);
                break;
            case 79:
                provideErrorReporter = com.facebook.mobileconfig.inject.MobileConfigModule.provideManager(injector);
                break;
            case 80:
                provideErrorReporter = com.facebook.flash.app.model.mask.MaskInstaller.create(injector);
                break;
            case 81:
                provideErrorReporter = com.facebook.flash.app.chat.participants.title.EditGroupTitleController.create(injector);
                break;
            case 82:
                provideErrorReporter = com.facebook.flash.app.camera.CameraBadgeLogger.create(injector);
                break;
            case 83:
                provideErrorReporter = com.facebook.flash.app.mediaviewer.MediaViewerCache.getInstance(injector);
                break;
            case 84:
                // Slot 84 is a provider binding keyed by its own id, 84.
                provideErrorReporter = new ProviderBinding<>(injector, BindingKeys.PROVIDER_KEY_84);
                break;
            case 85:
                provideErrorReporter = com.facebook.flash.app.login.LoginNavigator.create(injector);
                break;
            case 86:
                provideErrorReporter = com.facebook.flash.app.invite.InviteLinkClient.create(injector);
                break;
            case 87:
                provideErrorReporter = new InboxAdapterFactory(injector);
                break;
            case 88:
                provideErrorReporter = com.facebook.flash.analytics.UploadTask.create(injector);
                break;
            case 89:
                provideErrorReporter = com.facebook.flash.common.FlashModule.provideObjectMapper(injector);
                break;
            case 90:
                provideErrorReporter = FlashAssetDownloader.getInstance(injector);
                break;
            case 91:
                provideErrorReporter = com.facebook.flash.service.database.FlashDatabase.getInstance(injector);
                break;
            case 92:
                provideErrorReporter = com.facebook.flash.app.chat.audio.VoiceController.create(injector);
                break;
            case 93:
                provideErrorReporter = UploaderLocalDbHelper.create(injector);
                break;
            case 94:
                provideErrorReporter = new ProviderBinding<>(injector, BindingKeys.PROVIDER_KEY_94);
                break;
            case 95:
                provideErrorReporter = AssetDownloadManifestFetcher.getInstance(injector);
                break;
            case 96:
                provideErrorReporter = com.facebook.flash.omnistore.messaging.MessagingClient.getInstance(injector);
                break;
            case 97:
                provideErrorReporter = MediaDownloadManager.getInstance(injector);
                break;
            case 98:
                provideErrorReporter = com.facebook.flash.app.deeplink.DeeplinkHandler.create(injector);
                break;
            case 99:
                provideErrorReporter = FrameManager.create(injector);
                break;
            case 100:
                provideErrorReporter = com.facebook.flash.analytics.FlashAnalyticsLogger.getInstance(injector);
                break;
            case 101:
                provideErrorReporter = NetworkStatisticsUploadScheduledTask.create(injector);
                break;
            case 102:
                provideErrorReporter = com.facebook.flash.analytics.SessionTracker.getInstance(injector);
                break;
            case 103:
                provideErrorReporter = NotificationStore.getInstance(injector);
                break;
            case 104:
                // Slot 104 reaches FlashMqttClient through that static factory method with the
                // injector, not through getInstance or create.
                provideErrorReporter = FlashMqttClient.$ul_$xXXcom_facebook_flash_service_mqtt_FlashMqttClient$xXXFACTORY_METHOD(injector);
                break;
            case 105:
                provideErrorReporter = FlashMediaUploader.getInstance(injector);
                break;
            case 106:
                provideErrorReporter = com.facebook.mobileconfig.inject.MobileConfigModule.provideHolder(injector);
                break;
            case 107:
                provideErrorReporter = new FriendsListAdapterFactory(injector);
                break;
            case 108:
                provideErrorReporter = com.facebook.common.threading.ThreadingProviders.getHandler(injector);
                break;
            case 109:
                provideErrorReporter = MediaCache.getInstance(injector);
                break;
            case 110:
                provideErrorReporter = com.facebook.content.ContentCache.getInstance(injector);
                break;
            case 111:
                provideErrorReporter = com.facebook.flash.app.mqtt.PresenceManager.getInstance(injector);
                break;
            case 112:
                // SystemServiceLocator supplies slots 112 and 116 here, and ids 138 and 142 in the
                // second group. Each is called with the injector.
                provideErrorReporter = com.facebook.common.systemservice.SystemServiceLocator.getAudioManager(injector);
                break;
            case 113:
                provideErrorReporter = new ProviderBinding<>(injector, BindingKeys.PROVIDER_KEY_113);
                break;
            case 114:
                // Slot 114 repeats slot 41: both call Clock.getSystemClock.
                provideErrorReporter = Clock.getSystemClock(injector);
                break;
            case 115:
                provideErrorReporter = new TextFilterWatcherProvider(injector);
                break;
            case 116:
                provideErrorReporter = com.facebook.common.systemservice.SystemServiceLocator.getConnectivityManager(injector);
                break;
            case 117:
                provideErrorReporter = com.facebook.flash.app.camera.gallery.GalleryLoader.getInstance(injector);
                break;
            case 118:
                provideErrorReporter = new ProviderBinding<>(injector, BindingKeys.PROVIDER_KEY_118);
                break;
            case 119:
                provideErrorReporter = com.facebook.flash.app.bugreporter.BugReportManager.getInstance(injector);
                break;
            case 120:
                provideErrorReporter = DownloadDiskCacheManager.getInstance(injector);
                break;
            case 121:
                provideErrorReporter = com.facebook.flash.app.config.DownloaderConfig.getInstance(injector);
                break;
            case 122:
                provideErrorReporter = GkSessionlessModule.getNamedStore(injector);
                break;
            case 123:
                provideErrorReporter = com.facebook.flash.service.scheduler.AssetsDownloadJob.create(injector);
                break;
            case 124:
                provideErrorReporter = com.facebook.flash.app.update.FlashUpdateManager.getInstance(injector);
                break;
            case 125:
                provideErrorReporter = com.facebook.flash.service.notification.PushTokenRegistrar.getInstance(injector);
                break;
            case 126:
                provideErrorReporter = AssetDownloadDiskStorageCleaner.getInstance(injector);
                break;
            case 127:
                // Slot 127 is the largest value a seven-bit mask can give, so it is the last id of
                // group 0. Id 128 has 128 >> 7 = 1, so it continues at slot 0 of the second group.
                provideErrorReporter = com.facebook.flash.app.camera.CameraModule2.getCameraController(injector);
                break;


            default:
                throw new IllegalArgumentException("Invalid Static DI binding id");
        }
        // Reached from every case above, since each case ends in break and none falls through to
        // another.
        return provideErrorReporter;
    }

    /**
     * Resolves group 1, whose slots 0–112 are bound. The global id is 128 + slot, so slot 0 is id
     * 128 and slot 112 is id 240. Several slots here repeat factories used elsewhere, so distinct
     * ids can resolve through the same call.
     */
    private static Object createSecondBindingGroup(int i, Injector2 injector) {
        Object provideErrorReporter;
        // As in the first group, the zero shift keeps i unchanged, and only the mask below removes
        // the group bits. For i = 181, 181 & 127 = 53; for i = 128 the result is 0.
        int nexti = i >> 0;
        switch (nexti & 127) {
            case 0:
                // Slot 0, id 128, is the first id past group 0's seven-bit range.
                provideErrorReporter = FileCleanup.create(injector);
                break;
            case 1:
                // Slot 1 calls Clock.getRealtimeClock. Clock.getUptimeClock follows at slots 45
                // and 96.
                provideErrorReporter = Clock.getRealtimeClock(injector);
                break;
            case 2:
                provideErrorReporter = OkHttpRequestExecutor.create(injector);
                break;
            case 3:
                provideErrorReporter = PrefetchDedupConfig.getInstance(injector);
                break;
            case 4:
                provideErrorReporter = com.facebook.flash.app.chat.screenshot.ScreenshotObserver.getInstance(injector);
                break;
            case 5:
                provideErrorReporter = com.facebook.flash.app.friends.FriendsRecyclerAdapter.create(injector);
                break;
            case 6:
                // Slot 6 (id 134) repeats id 33's no-argument main executor; slots 51 and 85 do
                // the same.
                provideErrorReporter = com.facebook.flash.app.concurrent.ExecutorModule.provideMainExecutor();
                break;
            case 7:
                provideErrorReporter = com.facebook.flash.app.settings.internal.FriendQrCodeDialog.create(injector);
                break;
            case 8:
                provideErrorReporter = com.facebook.flash.app.data.store.ContactsStore.create(injector);
                break;
            case 9:
                // Slot 9 takes no injector, because the image pipeline comes from a no-argument
                // provider.
                provideErrorReporter = com.facebook.flash.app.profilepic.ProfilePicModule.provideImagePipeline();
                break;
            case 10:
                // Slots 10 and 14 (ids 138 and 142) go through SystemServiceLocator with the
                // injector, like ids 112 and 116 of the first group.
                provideErrorReporter = com.facebook.common.systemservice.SystemServiceLocator.getWindowManager(injector);
                break;
            case 11:
                provideErrorReporter = new com.facebook.flash.app.camera.capture.FlashControllerProvider(injector);
                break;
            case 12:
                // Slot 12 (id 140) yields null instead of an object, without throwing. A caller
                // asking for id 140 receives null and has to handle it before casting or
                // dereferencing.
                provideErrorReporter = null;
                break;
            case 13:
                // JsonModule backs three ids. Slot 13 (id 141) takes the injector, while slots 63
                // and 75 (ids 191 and 203) call no-argument methods.
                provideErrorReporter = com.facebook.common.json.JsonModule.getSmileFactory(injector);
                break;
            case 14:
                provideErrorReporter = com.facebook.common.systemservice.SystemServiceLocator.getCachedPackageManager(injector);
                break;
            case 15:
                provideErrorReporter = com.facebook.flash.service.database.MediaManagerDatabase.getInstance(injector);
                break;
            case 16:
                provideErrorReporter = com.facebook.flash.app.login.LoginEventLogger.create(injector);
                break;
            case 17:
                provideErrorReporter = com.facebook.flash.app.data.ThreadManager.getInstance(injector);
                break;
            case 18:
                provideErrorReporter = com.facebook.flash.app.nux.NuxManager.getInstance(injector);
                break;
            case 19:
                provideErrorReporter = new com.facebook.flash.app.friends.FriendRowAdapterFactory(injector);
                break;
            case 20:
                provideErrorReporter = new com.facebook.flash.app.stories.StoryAdapterFactory(injector);
                break;
            case 21:
                provideErrorReporter = com.facebook.flash.app.contacts.ContactUploader.create(injector);
                break;
            case 22:
                provideErrorReporter = com.facebook.flash.analytics.ReliabilityLogger.getInstance(injector);
                break;
            case 23:
                provideErrorReporter = AppInfo.getInstance(injector);
                break;
            case 24:
                provideErrorReporter = com.facebook.flash.app.sound.SoundPlayer.getInstance(injector);
                break;
            case 25:
                provideErrorReporter = com.facebook.flash.common.AdminProvider.create(injector);
                break;
            case 26:
                // Slot 26 (id 154) and slot 68 (id 196) both call FlashModule.provideSecondaryBus.
                provideErrorReporter = com.facebook.flash.common.FlashModule.provideSecondaryBus(injector);
                break;
            case 27:
                provideErrorReporter = GkSessionlessModule.getGatekeeper(injector);
                break;
            case 28:
                // Slot 28 calls a no-argument create, so its result does not depend on the
                // injector.
                provideErrorReporter = com.facebook.content.ContentDefaults.create();
                break;
            case 29:
                provideErrorReporter = OkTigonServiceHolder.create(injector);
                break;
            case 30:
                provideErrorReporter = com.facebook.flash.service.scheduler.DataCleanupJob.create(injector);
                break;
            case 31:
                provideErrorReporter = com.facebook.flash.app.data.cache.EventManager.getInstance(injector);
                break;
            case 32:
                provideErrorReporter = com.facebook.flash.app.profilepic.ProfilePicResolver.create(injector);
                break;
            case 33:
                provideErrorReporter = com.facebook.flash.app.update.UpdateProvider.getInstance(injector);
                break;
            case 34:
                // Slots 34 and 62 (ids 162 and 190) both call ConnectivityMonitor.getInstance.
                provideErrorReporter = ConnectivityMonitor.getInstance(injector);
                break;
            case 35:
                provideErrorReporter = com.facebook.flash.app.view.snackbar.SnackbarManager.getInstance(injector);
                break;
            case 36:
                // Slot 36 (id 164) uses the same ProcessInfoManager.getInstance call as id 2 in
                // the first group.
                provideErrorReporter = com.facebook.common.processinfo.ProcessInfoManager.getInstance(injector);
                break;
            case 37:
                // Slots 37 and 73 (ids 165 and 201) name two distinct GroupCache classes from
                // different packages, so both stay fully qualified.
                provideErrorReporter = com.facebook.flash.app.data.cache.GroupCache.getInstance(injector);
                break;
            case 38:
                provideErrorReporter = com.facebook.flash.service.scheduler.OmnistoreCleanupJob.create(injector);
                break;
            case 39:
                // Slot 39 (id 167) repeats the ContentManager.getInstance call bound at id 36.
                provideErrorReporter = ContentManager.getInstance(injector);
                break;
            case 40:
                provideErrorReporter = com.facebook.flash.app.camera.capture.CameraController.create(injector);
                break;
            case 41:
                provideErrorReporter = DownloadDiskCacheLogger.create(injector);
                break;
            case 42:
                provideErrorReporter = com.facebook.flash.app.mobileconfig.MobileConfigUpdater.create(injector);
                break;
            case 43:
                provideErrorReporter = com.facebook.flash.app.data.cache.MediaStore2.getInstance(injector);
                break;
            case 44:
                provideErrorReporter = com.facebook.flash.omnistore.mqtt.MqttPublisher.create(injector);
                break;
            case 45:
                // The uptime clock is bound here at slot 45 (id 173) and again at slot 96 (id
                // 224).
                provideErrorReporter = Clock.getUptimeClock(injector);
                break;
            case 46:
                provideErrorReporter = com.facebook.flash.app.settings.BlockedUsersAdapter.create();
                break;
            case 47:
                // Slot 47 (id 175) gets its HTTP client from a no-argument method, while slot 65
                // (id 193) gets one from SslModule with the injector.
                provideErrorReporter = com.facebook.flash.app.http.FlashAppModule.getHttpClient();
                break;
            case 48:
                provideErrorReporter = NetworkState.getInstance(injector);
                break;
            case 49:
                provideErrorReporter = com.facebook.flash.service.scheduler.ScheduledJobs.create(injector);
                break;
            case 50:
                provideErrorReporter = com.facebook.flash.analytics.UploadRunnable.create(injector);
                break;
            case 51:
                provideErrorReporter = com.facebook.flash.app.concurrent.ExecutorModule.provideMainExecutor();
                break;
            case 52:
                provideErrorReporter = DownloadConnectionCreator.getInstance(injector);
                break;
            case 53:
                // Slot 53 is id 181: the provider key is named by the global id, 128 + 53, not by
                // the slot. The same rule gives keys 202, 231 and 239 at slots 74, 103 and 111.
                provideErrorReporter = new ProviderBinding<>(injector, BindingKeys.PROVIDER_KEY_181);
                break;
            case 54:
                provideErrorReporter = new com.facebook.flash.app.friends.FriendsAdapterFactory(injector);
                break;
            case 55:
                provideErrorReporter = com.facebook.flash.common.FlashModule.provideSharedClient(injector);
                break;
            case 56:
                provideErrorReporter = com.facebook.flash.app.profilepic.ProfilePicUpdater.create(injector);
                break;
            case 57:
                provideErrorReporter = com.facebook.flash.app.view.banner.ConnectivityBannerManager.getInstance(injector);
                break;
            case 58:
                provideErrorReporter = com.facebook.flash.net.dns.FlashDnsResolver.getInstance(injector);
                break;
            case 59:
                provideErrorReporter = com.facebook.flash.app.notification.PlayServicesChecker.getInstance(injector);
                break;
            case 60:
                // Slot 60 (id 188) and slot 102 (id 230) call the same gatekeeper manager accessor
                // as id 46.
                provideErrorReporter = GkSessionlessModule.getGatekeeperManager(injector);
                break;
            case 61:
                provideErrorReporter = com.facebook.flash.app.settings.ItemAdapter.create(injector);
                break;
            case 62:
                provideErrorReporter = ConnectivityMonitor.getInstance(injector);
                break;
            case 63:
                provideErrorReporter = com.facebook.common.json.JsonModule.createResettable();
                break;
            case 64:
                provideErrorReporter = NotificationDisplayer.getInstance(injector);
                break;
            case 65:
                provideErrorReporter = com.facebook.flash.net.ssl.SslModule.getHttpClient(injector);
                break;
            case 66:
                provideErrorReporter = new com.facebook.flash.app.stories.StoryHeaderAdapterFactory(injector);
                break;
            case 67:
                provideErrorReporter = FlashEnvironment.create(injector);
                break;
            case 68:
                provideErrorReporter = com.facebook.flash.common.FlashModule.provideSecondaryBus(injector);
                break;
            case 69:
                provideErrorReporter = com.facebook.flash.app.inbox.injection.InboxAdapter.create(injector);
                break;
            case 70:
                provideErrorReporter = com.facebook.flash.app.mobileconfig.MobileConfigFetcher.create(injector);
                break;
            case 71:
                provideErrorReporter = com.facebook.flash.app.config.VideoStitcherConfig.getInstance(injector);
                break;
            case 72:
                provideErrorReporter = DownloadAnalyticsLogger.getInstance(injector);
                break;
            case 73:
                provideErrorReporter = com.facebook.flash.omnistore.cache.GroupCache.getInstance(injector);
                break;
            case 74:
                // Slot 74 uses key 202, since 128 + 74 = 202.
                provideErrorReporter = new ProviderBinding<>(injector, BindingKeys.PROVIDER_KEY_202);
                break;
            case 75:
                provideErrorReporter = com.facebook.common.json.JsonModule.getJsonFactoryHolder();
                break;
            case 76:
                provideErrorReporter = com.facebook.flash.service.scheduler.UpdateCheckJob.create(injector);
                break;
            case 77:
                provideErrorReporter = com.facebook.flash.common.AppIdProvider.create(injector);
                break;
            case 78:
                provideErrorReporter = com.facebook.flash.app.postcapture.PostCaptureFactory.create(injector);
                break;
            case 79:
                // Slot 79 (id 207) asks the injector for its Context binding. The cast is checked
                // here, so a non-Context result would throw ClassCastException at this line.
                provideErrorReporter = (Context) injector.getInstance(Context.class);
                break;
            case 80:
                provideErrorReporter = com.facebook.flash.app.profile.ProfilePicFactory.create(injector);
                break;
            case 81:
                provideErrorReporter = com.facebook.flash.app.config.AssetDownloader.getInstance(injector);
                break;
            case 82:
                provideErrorReporter = com.facebook.flash.app.http.FlashAppModule.getClientId(injector);
                break;
            case 83:
                provideErrorReporter = com.facebook.flash.app.mobileconfig.MobileConfigManager.getInstance(injector);
                break;
            case 84:
                provideErrorReporter = ProfileCard.create(injector);
                break;
            case 85:
                // Slot 85 (id 213) is the fourth id bound to provideMainExecutor.
                provideErrorReporter = com.facebook.flash.app.concurrent.ExecutorModule.provideMainExecutor();
                break;
            case 86:
                provideErrorReporter = com.facebook.flash.app.data.cache.ContactRepository.getInstance(injector);
                break;
            case 87:
                provideErrorReporter = com.facebook.ad.provider.AdProviders.getAdClient(injector);
                break;
            case 88:
                provideErrorReporter = com.facebook.flash.app.data.cache.GroupManager.getInstance(injector);
                break;
            case 89:
                provideErrorReporter = com.facebook.flash.service.scheduler.DuplicateDownloadCleanupJob.create(injector);
                break;
            case 90:
                provideErrorReporter = new com.facebook.flash.net.ssl.SslSocketFactoryProvider(injector);
                break;
            case 91:
                provideErrorReporter = OmnistoreManager.getInstance(injector);
                break;
            case 92:
                // Slots 92 and 93 (ids 220 and 221) sit next to each other and both call
                // TypingManager.getInstance.
                provideErrorReporter = com.facebook.flash.app.mqtt.TypingManager.getInstance(injector);
                break;
            case 93:
                provideErrorReporter = com.facebook.flash.app.mqtt.TypingManager.getInstance(injector);
                break;
            case 94:
                provideErrorReporter = MessageDownloadPrefetcher.getInstance(injector);
                break;
            case 95:
                // Slot 95 (id 223) makes the same provideBackgroundExecutor call as id 67.
                provideErrorReporter = com.facebook.flash.app.concurrent.ExecutorModule.provideBackgroundExecutor(injector);
                break;
            case 96:
                provideErrorReporter = Clock.getUptimeClock(injector);
                break;
            case 97:
                provideErrorReporter = com.facebook.flash.app.friends.FriendshipActions.create(injector);
                break;
            case 98:
                provideErrorReporter = com.facebook.flash.app.update.UpdateNotifier.getInstance(injector);
                break;
            case 99:
                provideErrorReporter = ShareSender.create(injector);
                break;
            case 100:
                provideErrorReporter = com.facebook.flash.app.config.DiskSpaceConfig.getInstance(injector);
                break;
            case 101:
                provideErrorReporter = com.facebook.flash.app.profilepic.ProfilePicUrlCache.getInstance(injector);
                break;
            case 102:
                provideErrorReporter = GkSessionlessModule.getGatekeeperManager(injector);
                break;
            case 103:
                // Slot 103 uses key 231, since 128 + 103 = 231.
                provideErrorReporter = new ProviderBinding<>(injector, BindingKeys.PROVIDER_KEY_231);
                break;
            case 104:
                provideErrorReporter = com.facebook.ad.provider.AdProviders.getAdService(injector);
                break;
            case 105:
                // Slot 105 (id 233) calls the same FlashAnalyticsCore.create as id 59. Because
                // this is a factory call rather than new, that factory decides whether both ids
                // share one object.
                provideErrorReporter = com.facebook.flash.app.analytics.FlashAnalyticsCore.create(injector);
                break;
            case 106:
                provideErrorReporter = com.facebook.flash.omnistore.cache.MessageCache.create(injector);
                break;
            case 107:
                provideErrorReporter = com.facebook.flash.app.postcapture.send.MediaUploader.getInstance(injector);
                break;
            case 108:
                provideErrorReporter = com.facebook.flash.app.data.cache.ContactManager.getInstance(injector);
                break;
            case 109:
                provideErrorReporter = ContactsDatabase.getInstance(injector);
                break;
            case 110:
                provideErrorReporter = com.facebook.flash.app.chat.session.ChatSession2.getInstance(injector);
                break;
            case 111:
                // Slot 111 uses key 239, since 128 + 111 = 239.
                provideErrorReporter = new ProviderBinding<>(injector, BindingKeys.PROVIDER_KEY_239);
                break;
            case 112:
                // Slot 112 is id 240, the highest bound id, so no binding exists for ids 241 to
                // 255.
                provideErrorReporter = ExtrasFactory.create(injector);
                break;


            default:
                // Masked slots 113 through 127, that is ids 241 to 255, have no case. They end
                // here with the same message createBinding uses for unknown groups.
                throw new IllegalArgumentException("Invalid Static DI binding id");
        }
        // Single exit for every bound slot. Slot 12 is the one place where this code itself sets
        // the value to null.
        return provideErrorReporter;
    }
}
