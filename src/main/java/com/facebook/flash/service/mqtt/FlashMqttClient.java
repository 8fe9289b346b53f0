/*
 * Owns the app's single MQTT connection. A factory method builds one shared instance from the
 * injected session, topic providers, statistics, executor, config and logger, and start builds the
 * underlying client lazily once the user is logged in. Building the client gathers topics from
 * every provider and wires three listeners that each receive this instance, so incoming messages
 * are routed through mHandlers and traffic sizes go to mNetworkStatistics. After the first start,
 * the instance joins the default EventBus, where app activity events start or stop the connection
 * and a notification event with code 0 reconnects it.
 */
package com.facebook.flash.service.mqtt;

import android.app.Application;

import com.facebook.base.app.AppContext;
import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashLogger;
import com.facebook.flash.app.config.FlashConfig;
import com.facebook.flash.app.events.AppActivityEvent;
import com.facebook.flash.app.events.DefaultStateEvent;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.common.AppInfo;
import com.facebook.flash.common.DeviceIdentity;
import com.facebook.flash.common.FlashUserSession;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.liblite.network.statistics.NetworkStatistics;
import com.facebook.mobileconfig.factory.MobileConfigFactory;
import com.facebook.mqtt.client.MqttChannelState;
import com.facebook.mqtt.client.MqttClient;
import com.facebook.mqtt.client.MqttClientFactory;
import com.facebook.mqtt.client.MqttInitConfig;
import com.facebook.mqtt.client.MqttPublishListener;
import com.facebook.mqtt.client.MqttQosLevel;
import com.facebook.rti.mqtt.credentials.MqttCredentials;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Wraps the MQTT client used by Flash and passes incoming messages on to the handlers
 * registered for their topics.
 */
@Singleton
public class FlashMqttClient {

    private final FlashUserSession mFlashUserSession;
    /**
     * Supplies the topics the client subscribes to; init merges the lists from every provider.
     */
    @MqttTopicList
    private final Set<MqttTopicListProvider> mMqttTopicListProviders;

    /**
     * Message handlers by topic, held weakly. When a message comes in, its topic is looked up
     * here to find the handler registered for it.
     */
    final Map<String, WeakReference<MqttMessagePayloadHandler>> mHandlers = new HashMap<>();

    // Internal Handlers
    private InternalChannelStateListener mChannelStateListener;

    // Mqtt stack client
    private MqttClient mMqttClient;

    private static final String MQTT_LATEST_HOST_NAME = "mqtt-latest.example";
    static final String TAG = FlashMqttClient.class.getSimpleName();
    private static final String FLASH_CLIENT_TYPE = "FLASH_AUTH:Android";
    /**
     * Shared instance from the factory method; volatile, so the null check made outside the lock
     * sees a fully built object.
     */
    private static volatile FlashMqttClient sInstance;
    /**
     * Read directly by InternalNetworkDataUsageListener to record traffic sizes.
     */
    final NetworkStatistics mNetworkStatistics;
    /**
     * Runs start off the calling thread when kickConnection finds no client yet.
     */
    private final ExecutorService mExecutorService;
    private final MobileConfigFactory mMobileConfigFactory;
    private final FlashLogger mFlashLogger;
    private final FlashConfig mFlashConfig;

    public FlashMqttClient(
        final FlashUserSession flashUserSession,
        @MqttTopicList Set<MqttTopicListProvider> topicListProviders,
        NetworkStatistics networkStatistics,
        @BackgroundExecutor ExecutorService executorService,
        final MobileConfigFactory mobileConfigFactory,
        final FlashLogger flashLogger,
        final FlashConfig flashConfig) {
        mFlashUserSession = flashUserSession;
        mMqttTopicListProviders = topicListProviders;
        mNetworkStatistics = networkStatistics;
        mExecutorService = executorService;
        mMobileConfigFactory = mobileConfigFactory;
        mFlashLogger = flashLogger;
        mFlashConfig = flashConfig;
    }

    /**
     * Lazily builds the shared instance. The null check outside the lock skips locking once the
     * instance exists, and construction runs under the class lock with dependencies taken from the
     * application injector. If ScopeGuard.enter returns null, nothing is built and the current
     * sInstance, possibly null, is returned. The finally block exits the guard even when a
     * dependency lookup throws.
     */
    public static final FlashMqttClient $ul_$xXXcom_facebook_flash_service_mqtt_FlashMqttClient$xXXFACTORY_METHOD(final Injector2 injector) {
        if (sInstance == null) {
            synchronized (FlashMqttClient.class) {
                ScopeGuard scopeGuard = ScopeGuard.enter(sInstance, injector);
                if (scopeGuard != null) {
                    try {
                        Injector injectorToUse = injector.getApplicationInjector();
                        sInstance = new FlashMqttClient(
                                FlashServiceMqttModule.$ul_$xXXcom_facebook_flash_common_FlashUserSession$xXXACCESS_METHOD(injectorToUse),
                                FlashServiceMqttModule.$ul_$xXXjava_util_Set$x3Ccom_facebook_flash_service_mqtt_MqttTopicListProvider$x3E$xXXcom_facebook_flash_service_mqtt_MqttTopicList$xXXACCESS_METHOD(injectorToUse),
                                FlashServiceMqttModule.$ul_$xXXcom_facebook_liblite_network_statistics_NetworkStatistics$xXXACCESS_METHOD(injectorToUse),
                                FlashServiceMqttModule.$ul_$xXXjava_util_concurrent_ExecutorService$xXXcom_facebook_flash_app_executors_DefaultBackgroundExecutorService$xXXACCESS_METHOD(injectorToUse),
                                FlashServiceMqttModule.$ul_$xXXcom_facebook_mobileconfig_factory_MobileConfigFactory$xXXACCESS_METHOD(injectorToUse),
                                FlashServiceMqttModule.$ul_$xXXcom_facebook_flash_analytics_FlashLogger$xXXACCESS_METHOD(injectorToUse),
                                FlashServiceMqttModule.$ul_$xXXcom_facebook_flash_app_config_FlashConfig$xXXACCESS_METHOD(injectorToUse));
                    } finally {
                        scopeGuard.exit();
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds and initializes the MQTT client. It is called only from start, under start's lock and
     * only while mMqttClient is null, so it runs at most once per successful build.
     */
    private void init() {
        Application application = AppContext.get();

        MqttClientFactory mqttClientFactory = new MqttClientFactory();

        // Requires a logged-in session: start checks isLoggedIn before calling here. The user id
        // feeds both the sampling decision and the credentials.
        final String userId =  mFlashUserSession.getUserId();

        // Analytics sampling keeps only users whose id hash is an exact multiple of 100. For
        // example, a hash of 1200 or -300 leaves remainder 0 and is sampled, while 1234 leaves 34
        // and is not, so about one user in a hundred logs events.
        InternalMqttClientConfig config = new InternalMqttClientConfig(
            mFlashUserSession, mMobileConfigFactory, mFlashConfig, mFlashLogger,
            userId.hashCode() % 100 == 0
        );
        MqttClient mqttClient = mqttClientFactory.create(config);

        // Topics from all providers are concatenated in iteration order, and duplicates are kept
        // as given.
        List<String> clientTopicList = new ArrayList<>();
        for (MqttTopicListProvider provider : mMqttTopicListProviders) {
            clientTopicList.addAll(provider.get());
        }

        // Each listener is given this instance so it can reach mHandlers and mNetworkStatistics;
        // the channel state listener is also kept in mChannelStateListener.
        mqttClient.init(
            MqttInitConfig.newBuilder()
                .setApplication(application)
                .setAppId(AppInfo.getAppId())
                .setCredentials(MqttCredentials.create(userId, mFlashUserSession.getAuthToken()))
                .setDeviceId(DeviceIdentity.getDeviceId())
                .setAppName(AppInfo.getAppName())
                .setClientType(FLASH_CLIENT_TYPE)
                .setTopics(clientTopicList)
                .setPublishArrivedListener(new InternalPublishArrivedListener(this))
                .setNetworkDataUsageListener(new InternalNetworkDataUsageListener(this))
                .setChannelStateListener(mChannelStateListener = new InternalChannelStateListener(this))
                .build()
        );
        // Assigned only after init returns, so an exception above leaves mMqttClient null and the
        // next start tries again.
        mMqttClient = mqttClient;
    }

    /**
     * Connects the MQTT client when a notification message event with code 0 arrives.
     *
     * @param event the notification message event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNotificationMessageEvent(DefaultStateEvent event) {
        // Other codes are ignored. The client is non-null here because this instance subscribes to
        // the bus only after init.
        if (event.code == 0) {
            mMqttClient.connect();
        }
    }

    /**
     * Starts the MqttClient when the app activity state is 0 and stops it when the state is 1.
     *
     * @param event Information about the state of the app
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppActivityEvent(AppActivityEvent event) {
        // States other than 0 and 1 are ignored.
        if (event.state == 0) {
            start();
        } else if (event.state == 1){
            stop();
        }
    }

    /**
     * Starts the MqttClient. This will *only* work if the user is logged in. On the first start
     * the client is built and this instance registers itself on the event bus.
     */
    public synchronized void start() {
        // Calls made while logged out do nothing, so the client is never built without
        // credentials.
        if (mFlashUserSession.isLoggedIn()) {
            if (mMqttClient == null) {
                init();
                // Registration happens only once, right after init, so bus handlers never run
                // before mMqttClient exists and later starts do not register again.
                EventBus.getDefault().register(this);
            }
            // Connect is requested on every start, including restarts of an existing client.
            mMqttClient.connect();
        }
    }

    /**
     * Expects start to have built the client, since mMqttClient is null before then.
     */
    public void stop() {
        mMqttClient.disconnect();
    }

    /**
     * Before the client exists, start is queued on the background executor rather than run here,
     * and it still needs a logged-in user. Once the client exists, its connection is kicked
     * directly.
     */
    public void kickConnection() {
        if (mMqttClient == null) {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
        } else {
            mMqttClient.kickConnection();
        }
    }

    public MqttChannelState getMqttChannelState() {
        // Like stop, this needs a built client; isConnected guards that case.
        return mMqttClient.getChannelStateMonitor().getChannelState();
    }

    public String getConnectionState() {
        // Falls back to an empty string, and logs a warning, whenever the state can't be read,
        // including before the client is built.
        String state = "";
        try {
            state = mMqttClient.getChannelStateMonitor().getChannelState().toString();
        } catch (Exception e) {
            Logger.warn(TAG, "failed to get state", e);
        }
        return state;
    }

    public boolean isConnected() {
        // Returns false before the client is built, without touching the state monitor.
        return mMqttClient != null && getMqttChannelState().isConnected();
    }

    /**
     * Publishes a payload on the given topic. The given qos and listener are not used; the
     * message is always sent with acknowledged delivery.
     *
     * @param topic topic of message
     * @param payload bytes to send the server
     */
    public void publish(String topic, byte[] payload, MqttQosLevel qos, final MqttPublishListener listener) {
        mMqttClient.publish(topic, payload, MqttQosLevel.ACKNOWLEDGED_DELIVERY);
    }

    public void setMqttMessagePayloadHandler(String topic, MqttMessagePayloadHandler messageHandler) {
        // Locks mHandlers for the write. A later call for the same topic replaces the earlier
        // handler, and only a weak reference is kept, so the caller must hold the handler strongly
        // for it to keep receiving messages.
        synchronized (mHandlers) {
            mHandlers.put(topic, new WeakReference<>(messageHandler));
        }
    }
}
