/*
 * Keeps emoji metadata in memory, keyed by a string id, and writes each entry through the
 * ContactsStore held as emojiApi. Constructing the repository starts a network fetch of
 * flash_emojis. A successful response records the fetch time in SharedPreferences and stores each
 * emoji in the store and in emojiMap; a failed or empty response loads the stored emojis only
 * while the map is still empty. refreshIfStale repeats the fetch once the configured interval has
 * passed since the recorded time.
 */
package com.facebook.flash.app.data;

import android.content.SharedPreferences;

import com.facebook.auth.component.AuthComponent;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.data.store.ContactsStore;
import com.facebook.flash.app.network.EmojisFetchResponse;
import com.facebook.flash.app.network.EmojisFetchResponse.EmojisMetadata;
import com.facebook.flash.common.Clock;
import com.facebook.flash.common.PrefKey;
import com.facebook.flash.common.PrefKeys;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.google.common.collect.ImmutableMap;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

@Singleton
public class EmojiRepository implements AuthComponent {
    static final PrefKey lastUpdatedKey =
            (PrefKey) PrefKeys.ROOT.extend("emojis_last_updated_time");

    private static volatile EmojiRepository instance;

    private final ExecutorService executor;
    private final ContactsStore emojiApi;
    private final NetworkExecutor network;
    private final ShadowConfigReader mobileConfig;
    /**
     * Read once in the constructor from mobile config, so a changed config value takes effect only
     * in a new instance.
     */
    private final long refreshIntervalMs;
    /**
     * ensureInitialized runs only from the constructor, so resetting this flag in clear() does not
     * start a new fetch by itself.
     */
    private boolean initialized;

    final SharedPreferences preferences;

    /**
     * Emoji metadata, keyed by id.
     */
    final Map<String, EmojisMetadata> emojiMap =
            Collections.synchronizedMap(new HashMap<String, EmojisMetadata>());

    public EmojiRepository(
            final ContactsStore emojiApi, final NetworkExecutor network,
            @BackgroundExecutor final ExecutorService executor,
            final ShadowConfigReader mobileConfig,
            final SharedPreferences preferences) {
        this.emojiApi = emojiApi;
        this.network = network;
        this.executor = executor;
        this.mobileConfig = mobileConfig;
        this.refreshIntervalMs = this.mobileConfig.getLong(
                        EmojiIntervalConfig.emojiUpdateInterval);
        this.preferences = preferences;
        ensureInitialized();
    }

    private synchronized void ensureInitialized() {
        if (!initialized) {
            initialized = true;
            fetchEmojis();
        }
    }

    final void loadCachedEmojis() {
        // putAll overwrites entries whose ids are already in the map with the stored versions.
        emojiMap.putAll(emojiApi.loadEmojis());
    }

    public final EmojisMetadata getEmoji(String name) {
        Preconditions.checkNotNull(emojiMap, "must call init() first");
        return emojiMap.get(name);
    }

    public final void putEmoji(String name, EmojisMetadata metadata) {
        Preconditions.checkNotNull(emojiMap, "must call init() first");
        Preconditions.checkNotNull(name, "id must not be null");
        // The store is written before the map, so an exception from insertEmojis leaves the map
        // without the entry.
        emojiApi.insertEmojis(metadata);
        emojiMap.put(name, metadata);
    }

    @Override
    public final void clear() {
        // Only the in-memory map is emptied; the stored emojis and the last-updated time stay, so
        // refreshIfStale may still find the data fresh.
        emojiMap.clear();
        initialized = false;
    }

    public final void refreshIfStale() {
        long currentTime = Clock.now();
        long lastUpdated = preferences.getLong(lastUpdatedKey.getKey(), 0);
        // With no stored time the default 0 makes the first check stale. Example: interval
        // 3600000, last update 1000000 and now 4700000 give 3700000 > 3600000, so a fetch starts;
        // at now 4500000 the difference is 3500000 and nothing is fetched.
        if (currentTime - lastUpdated > refreshIntervalMs) {
            fetchEmojis();
        }
    }

    public final void fetchEmojis() {
        // The request carries an empty parameter map, and the callback runs on the background
        // executor, not on the calling thread.
        Futures.addCallback(network.fetchAsync("flash_emojis",
                        ImmutableMap.of(), EmojisFetchResponse.class), new FutureCallback<EmojisFetchResponse>() {
            private void handleResponse(EmojisFetchResponse response) {
                // A response without flashEmojis is handled like a failure and writes no
                // last-updated time, so the next refreshIfStale fetches again.
                if (response.flashEmojis == null) {
                    // If there isn't anything in our 'in-memory' cache,
                    // use whatever emojis have been stored.
                    if (emojiMap.size() == 0) {
                        loadCachedEmojis();
                    }
                } else if (response.flashEmojis != null) {
                    List<EmojisMetadata> emojis = response.flashEmojis;
                    if (emojis != null) {
                        preferences.edit().putLong(lastUpdatedKey.getKey(),
                                Clock.now()).commit();
                        for (EmojisMetadata metadata : emojis) {
                            // Keys are the decimal string of metadata.userId, so a later entry
                            // with the same userId replaces the earlier one in the map.
                            putEmoji(String.valueOf(metadata.userId), metadata);
                        }
                    } else {
                        loadCachedEmojis();
                    }
                }
            }

            @Override
            public void onSuccess(EmojisFetchResponse emojisFetchResponse) {
                handleResponse(emojisFetchResponse);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // If there isn't anything in our 'in-memory' cache,
                // use whatever emojis have been stored.
                if (emojiMap.size() == 0) {
                    loadCachedEmojis();
                }
            }
        }, executor);
    }

    /**
     * Double-checked locking on the volatile field builds at most one repository from the
     * application injector; when ScopeGuard.enter returns null nothing is built and the field is
     * returned as it stands, which may be null.
     */
    public static final EmojiRepository getInstance(
            Injector2 injector) {
        if (instance == null) {
            synchronized (EmojiRepository.class) {
                ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
                if (scopeGuard != null) {
                    try {
                        Injector applicationInjector = injector.getApplicationInjector();

                        instance = new EmojiRepository(
                                DataModule.getContactsStore(applicationInjector),
                                DataModule.getNetworkExecutor(applicationInjector),
                                DataModule.getBackgroundExecutor(applicationInjector),
                                DataModule.getShadowConfigReader(applicationInjector),
                                DataModule.getSharedPreferences(applicationInjector));
                    } finally {
                        scopeGuard.exit();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the emojis ahead of a screen that shows them, unless they are fresh.
     */
    public final void prefetch() {
        refreshIfStale();
    }
}
