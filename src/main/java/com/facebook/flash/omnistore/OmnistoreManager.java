/*
 * Opens one SQLite-backed Omnistore for the logged-in user on first use and hands out collection
 * subscriptions from it. The first subscribe or callStoredProcedure runs initialize. Initialize
 * wires an MQTT publisher to the client for the omnistore sync topic, opens the database in the
 * app files directory and registers OmnistoreDeltaHandler for deltas. It then subscribes the four
 * default collections and starts the store and the MQTT client. Once this object is registered on
 * the event bus, a connection-state event with state 0 tells the publisher to run its connect
 * step. Instances come from getInstance or the injector provider.
 */
package com.facebook.flash.omnistore;

import com.facebook.base.app.AppContext;
import com.facebook.debug.log.Logger;
import com.facebook.flash.app.events.ConnectionStateEvent;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.DeviceIdentity;
import com.facebook.flash.omnistore.mqtt.FlashOmnistoreMqttPublisher;
import com.facebook.flash.service.mqtt.FlashMqttClient;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.mqtt.client.MqttChannelState;
import com.facebook.omnistore.Collection;
import com.facebook.omnistore.CollectionName;
import com.facebook.omnistore.Omnistore;
import com.facebook.omnistore.Omnistore.StoredProcedureResultCallback;
import com.facebook.omnistore.OmnistoreBLogLogger;
import com.facebook.omnistore.OmnistoreSettings;
import com.facebook.omnistore.OmnistoreUtils;
import com.facebook.omnistore.OmnistoreXAnalyticsOpener;
import com.facebook.omnistore.SubscriptionParams;
import com.facebook.omnistore.SubscriptionParams$Builder;
import com.facebook.omnistore.nativesqlite.NativeSqliteOmnistoreDatabaseCreator;
import com.facebook.xanalytics.XAnalyticsProvider;

import java.io.File;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Singleton
public class OmnistoreManager {
    static final String TAG = OmnistoreManager.class.getSimpleName();

    private final ConnectivityMonitor userSession;
    private final OmnistoreDeltaHandler deltaHandler;
    private final FlashMqttClient mqttClient;
    private final ShadowConfigReader mobileConfig;
    private XAnalyticsProvider xAnalytics;

    private FlashOmnistoreMqttPublisher mqttPublisher;
    /**
     * Null until initialize opens the store; initialize and onMqttChannelEvent treat a non-null
     * value as already initialized.
     */
    private Omnistore omnistore;
    // Safe double-checked locking
    private volatile static OmnistoreManager instance;
    /**
     * Ensures only the first callback passed to addStoredProcedureCallback is registered; later
     * ones are ignored.
     */
    private boolean storedProcedureCallbackAdded = false;

    public OmnistoreManager(
            ConnectivityMonitor userSession,
            OmnistoreDeltaHandler deltaHandler,
            FlashMqttClient mqttClient,
            ShadowConfigReader mobileConfig,
            XAnalyticsProvider xAnalytics) {
        this.userSession = userSession;
        this.deltaHandler = deltaHandler;
        this.mqttClient = mqttClient;
        this.mobileConfig = mobileConfig;
        this.xAnalytics = xAnalytics;
    }

    /**
     * Delivered on an event bus background thread. This object is registered only at the end of
     * initialize, so events before that do not reach it. State 0 with an open store triggers the
     * publisher's connect handling.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMqttChannelEvent(ConnectionStateEvent event) {
        if (event.state == 0 && omnistore != null) {
            mqttPublisher.onConnect();
        }
    }

    /**
     * Initializes on first use, then subscribes with the given params to a name made of the
     * identifier plus the user id as one segment. Throws OmnistoreException if the store is not
     * yet open and no user is logged in.
     */
    public final Collection subscribe(String collectionIdentifier, String userId,
            SubscriptionParams params) {

        Logger.debug(TAG, "Subscribing to collection: %s, segment: %s", collectionIdentifier, userId);

        initialize();

        CollectionName collectionName = omnistore.createCollectionNameBuilder(collectionIdentifier)
            .addSegment(userId)
            .build();
        return omnistore.subscribeCollection(collectionName, params);
    }

    public final void callStoredProcedure(int storedProcedure, byte[] input) {
        initialize();
        omnistore.applyStoredProcedure(storedProcedure, input);
    }

    /**
     * Does not call initialize, so the store must already be open through subscribe or
     * callStoredProcedure.
     */
    public final void addStoredProcedureCallback(Omnistore.StoredProcedureResultCallback callback) {
        if (!storedProcedureCallbackAdded) {
            omnistore.addStoredProcedureResultCallback(callback);
            storedProcedureCallbackAdded = true;
        }
    }

    /**
     * Synchronized so concurrent first callers open the store only once. A failed login check, a
     * failed open or a null store throws and leaves omnistore null, so a later call tries again.
     * Any publisher created before the failure is replaced on that retry.
     */
    private synchronized void initialize() {
        if (omnistore == null) {
            if (!userSession.isLoggedIn()) {
                throw new OmnistoreException("Omnistore init failed. User not logged in.");
            }
            mqttPublisher = new FlashOmnistoreMqttPublisher(new OmnistoreBLogLogger());
            // The publisher is attached as payload handler for the sync topic and given a topic
            // publisher before the store is opened with its logger.
            mqttClient.setMqttMessagePayloadHandler("/t_omnistore_sync", mqttPublisher);
            mqttPublisher.setTopicPublisher(new OmnistoreMqttTopicPublisher(mqttClient));

            File filesDir = AppContext.get().getFilesDir();
            // The database path is omnistore.db inside the app's files directory.
            String dbPath = new File(filesDir.getAbsolutePath(), "omnistore.db").toString();

            OmnistoreSettings settings = new OmnistoreSettings()
              .setEnableConnectMessageSubscriptions(true)
              .setEnableOnConnectDebouncing(false);

            // Shared queue subscriptions are turned on only when the mobile config flag is true.
            if (mobileConfig.getBoolean(OmnistoreConfig.subscribeBfSnapshot)) {
                settings.setEnableSharedQueueSubscriptions(true);
            }

            OmnistoreUtils.checkDatabaseFile(dbPath);
            omnistore = OmnistoreXAnalyticsOpener.open(
                    NativeSqliteOmnistoreDatabaseCreator.makeDatabaseCreator(dbPath, new OmnistoreBLogLogger(), false),
                    DeviceIdentity.getDeviceId(),
                    mqttPublisher.getLogger(),
                    null,
                    xAnalytics.getAnalytics(),
                    settings);

            if (omnistore == null) {
                throw new OmnistoreException("Omnistore is null.");
            }

            // The handler gets this manager before it is registered for deltas, since inbox
            // latency tracking reads channel state through it.
            deltaHandler.setManager(this);

            omnistore.addDeltaReceivedCallback(deltaHandler);
            // Default collections are subscribed and registered with the handler before the store
            // and the MQTT client start. subscribeDefaultCollections calls initialize again, which
            // returns at once because the lock is reentrant and omnistore is already set.
            subscribeDefaultCollections();
            omnistore.start();
            mqttClient.start();
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Same lazy singleton pattern as the delta handler's getInstance; provideSyncStore supplies
     * the delta handler argument.
     */
    public final static OmnistoreManager getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (OmnistoreManager.class) {
                ScopeGuard guard = ScopeGuard.enter(instance, injector);
                if (guard != null) {
                    try {
                        Injector applicationInjector = injector.getApplicationInjector();
                        instance = new OmnistoreManager(
                                    OmnistoreModule2.provideConnectivityMonitor(applicationInjector),
                                    OmnistoreModule2.provideSyncStore(applicationInjector),
                                    OmnistoreModule2.provideFlashMqttClient(applicationInjector),
                                    OmnistoreModule2.provideFlashMobileConfig(applicationInjector),
                                    OmnistoreModule2.provideXAnalyticsProvider(applicationInjector)
                                    );
                    } finally {
                        guard.close();
                    }
                }
            }
        }
        return instance;
    }

    public final MqttChannelState getMqttChannelState() {
      return mqttClient.getMqttChannelState();
    }

    /**
     * True when the client's current channel state reports connected.
     */
    public final boolean isMqttConnected() {
        return getMqttChannelState().isConnected();
    }

    /**
     * The four keys must match the constants OmnistoreDeltaHandler looks up. Each full identifier
     * from the session is split into a base name and a segment.
     */
    private void subscribeDefaultCollections() {
        initialize();

        CollectionName collectionName;

        collectionName = createCollectionName(omnistore, userSession.getInboxCollectionName());
        deltaHandler.putCollection("INBOX_COLLECTION", collectionName,
          subscribeCollection(omnistore, collectionName));

        collectionName = createCollectionName(omnistore, userSession.getContactsCollectionName());
        deltaHandler.putCollection("CONTACTS_COLLECTION", collectionName,
          subscribeCollection(omnistore, collectionName));

        collectionName = createCollectionName(omnistore, userSession.getGroupsCollectionName());
        deltaHandler.putCollection("GROUPS_COLLECTION", collectionName,
          subscribeCollection(omnistore, collectionName));

        collectionName = createCollectionName(omnistore, userSession.getEventsCollectionName());
        deltaHandler.putCollection("EVENTS_COLLECTION", collectionName,
          subscribeCollection(omnistore, collectionName));
    }

    /**
     * Splits at the first colon only, so inbox:42:x gives base inbox and segment 42:x. An
     * identifier with no colon has no second element, and the index access throws.
     */
    private static CollectionName createCollectionName(Omnistore omnistore,
            String collectionFullIdentifier) {
        String[] collectionNameSegments = collectionFullIdentifier.split(":", 2);
        return omnistore.createCollectionNameBuilder(collectionNameSegments[0])
            .addSegment(collectionNameSegments[1])
            .build();
    }

    /**
     * Subscribes with default subscription parameters.
     */
    private static Collection subscribeCollection(Omnistore omnistore,
            CollectionName collectionName) {
        return omnistore.subscribeCollection(collectionName,
            new SubscriptionParams$Builder().build());
    }
}
