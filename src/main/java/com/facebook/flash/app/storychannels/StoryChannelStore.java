/*
 * Keeps the set of public story channels and the per-channel message groups built from it. The
 * constructor restores channel definitions from a JSON string cached in shared preferences.
 * ensureStarted triggers fetchIfStale, which fetches new definitions on the background executor
 * once two hours have passed since the last stored refresh. saveChannels then replaces both the
 * in-memory set and the cached string. Lookups read the current set, and getOrAddGroup creates
 * groups only for channel ids found in it.
 */
package com.facebook.flash.app.storychannels;

import android.content.SharedPreferences;
import android.location.Location;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.location.LocationHelper;
import com.facebook.flash.app.network.StoryChannelsResponse;
import com.facebook.flash.app.network.StoryChannelsResponse.StoryChannel;
import com.facebook.flash.common.PrefKey;
import com.facebook.flash.common.PrefKeys;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

@Singleton
public class StoryChannelStore {

  /**
   * Consider expiration after 2 hours
   */
  protected static final long EXPIRATION_TIME_MS = 2 * 60 * 60 * 1000;

  /**
   * Timestamp of last channel definition update
   */
  static final PrefKey lastUpdateKey = PrefKeys.ROOT.extend("last_update");

  /**
   * Preference to save the story channels to
   */
  private static final PrefKey channelsKey =
      PrefKeys.ROOT.extend("public_story_channels");

  final static String TAG = StoryChannelStore.class.getSimpleName();

  /**
   * Set by the first ensureStarted call and never cleared here, so only that first call on an
   * instance can start a refresh. Later refreshes need fetchIfStale to be called directly.
   */
  private final AtomicBoolean refreshing = new AtomicBoolean();

  final SharedPreferences preferences;
  final NetworkExecutor networkExecutor;
  private final ObjectMapper objectMapper;
  private final ListeningExecutorService executor;
  /**
   * Groups are kept in insertion order, with at most one per channel id when added through
   * getOrAddGroup.
   */
  private final List<ContactThread> channelStories = new ArrayList<>();
  /**
   * Replaced wholesale by saveChannels rather than mutated, so each reader iterates one immutable
   * snapshot.
   */
  private ImmutableSet<StoryChannel> channels = ImmutableSet.of();
  private static volatile StoryChannelStore instance;

  public StoryChannelStore(NetworkExecutor networkExecutor,
      ObjectMapper objectMapper,
      SharedPreferences preferences,
      @BackgroundExecutor ListeningExecutorService executor) {
    this.networkExecutor = networkExecutor;
    this.objectMapper = objectMapper;
    this.preferences = preferences;
    this.executor = executor;

    // Get story channel definitions from preferences
    String channelResponse = preferences.getString(channelsKey.getKey(), "");
    // An empty, missing or unparseable cache leaves channels as the empty set.
    StoryChannelsResponse resp = parseResponse(channelResponse);
    if (resp != null && resp.publicStoryChannels != null) {
      channels = ImmutableSet.copyOf(resp.publicStoryChannels);
    }
  }

  /**
   * Lazily creates the shared instance with double-checked locking on the volatile field, using
   * dependencies from the application injector. If ScopeGuard.enter returns null, nothing is
   * created and this call can return null.
   */
  public static final StoryChannelStore getInstance(Injector2 injector) {

    if (instance == null) {
      synchronized (StoryChannelStore.class) {
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new StoryChannelStore(
                StoryChannelModule.provideNetworkExecutor(applicationInjector),
                StoryChannelModule.provideObjectMapper(applicationInjector),
                StoryChannelModule.provideSharedPreferences(applicationInjector),
                StoryChannelModule.provideExecutor(applicationInjector));
          } finally {
            scopeGuard.exit();
          }
        }
      }
    }

    return instance;
  }

  /**
   * Primary entry point to kick off this store
   */
  public final void ensureStarted() {
    // skip if we've already started refresh
    if (!refreshing.getAndSet(true)) {
      fetchIfStale();
    }
  }

  /**
   * Check persisted content for freshness and refresh if it's stale
   */
  public final void fetchIfStale() {

    // Check if enough time has elapsed
    final long expiredTime =
        preferences.getLong(lastUpdateKey.getKey(), 0);
    // The stored time defaults to 0, so a fresh install is always stale. For example, a refresh
    // stored 90 minutes ago gives 5,400,000 ms, which is under the 7,200,000 ms limit, so no fetch
    // starts.
    if (System.currentTimeMillis() - expiredTime >= EXPIRATION_TIME_MS) {

      Futures.addCallback(createFetchTask(),
          new FutureCallback<String>() {

            // The timestamp is written before parsing, so an empty or unparseable response still
            // counts as a refresh. It clears the cached definitions and holds off refetching for
            // two hours.
            private void handleResponse(String s) {

              // Update last refresh time
              preferences.edit().putLong(lastUpdateKey.getKey(),
                  System.currentTimeMillis()).apply();

              StoryChannelsResponse resp = parseResponse(s);
              if (resp != null && resp.publicStoryChannels != null) {

                saveChannels(s, resp.publicStoryChannels);
              } else {

                // Clear story channel definitions
                saveChannels(null, new ArrayList<StoryChannelsResponse.StoryChannel>());
              }
            }

            @Override
            public void onSuccess(String result) {
              handleResponse(result);
            }

            // Failures leave the timestamp untouched, so the next fetchIfStale call tries again.
            @Override
            public void onFailure(Throwable t) {
              // Keep the cached definitions
            }
          },
          executor);
    }
  }

  /**
   * Reads the last known location on the calling thread and sends it as latitude and longitude
   * strings; with no location, the request has no parameters. The network call runs on the
   * background executor, and the returned future delivers its string to the callback.
   */
  private ListenableFuture<String> createFetchTask() {
    // get the locations
    Location lastKnown = LocationHelper.getLastLocation();
    final ImmutableMap.Builder params = ImmutableMap.builder();

    if (lastKnown != null) {
      params.put("latitude", Double.toString(lastKnown.getLatitude()));
      params.put("longitude", Double.toString(lastKnown.getLongitude()));
    }

    return executor.submit(new Callable<String>() {
      @Override
      public String call() throws IOException {
        return fetchChannels();
      }

      private String fetchChannels() throws IOException {
        return networkExecutor.<String>fetchSync("public_story_channels",
            params.build(), null);
      }
    });
  }

  /**
   * Returns null for a null or empty string or for content the mapper cannot read, so callers need
   * only one null check.
   */
  final StoryChannelsResponse parseResponse(String s) {
    StoryChannelsResponse resp = null;
    if (!Strings.isNullOrEmpty(s)) {
      try {
        resp = objectMapper.readValue(s, StoryChannelsResponse.class);
      } catch (IOException e) {
        // Unparseable content counts as no definitions
      }
    }
    return resp;
  }

  /**
   * Save the channels and raw response to cache
   */
  final synchronized void saveChannels(String rawResponse, List<StoryChannel> channels) {
    // Synchronized so concurrent saves cannot interleave the set and the stored string. A null raw
    // response stores null, which Android treats as removing the key, so the constructor later
    // reads it as empty.
    this.channels = ImmutableSet.copyOf(channels);
    preferences.edit().putString(channelsKey.getKey(), rawResponse).apply();
  }

  /**
   * Filters a copy, so the returned set holds only channels that allow posting and does not change
   * when the definitions are later replaced.
   */
  public final Set<StoryChannel> getAllChannels() {
    return Sets.filter(
        new HashSet<>(channels),
        new Predicate<StoryChannel>() {
          @Override
          public boolean apply(StoryChannel channel) {
            return channel.canPost;
          }
        });
  }

  /**
   * Calls id.equals, so id must be non-null.
   */
  public final boolean hasChannel(final String id) {
    return Iterables.any(channels, new Predicate<StoryChannel>() {
      @Override
      public boolean apply(StoryChannel channel) {
        return id.equals(channel.channelId);
      }
    });
  }

  /**
   * Returns the first channel whose id equals the argument, or null when none does.
   */
  public final StoryChannel getChannel(String id) {
    for (StoryChannel channel : channels) {
      if (channel.channelId.equals(id)) {
        return channel;
      }
    }
    return null;
  }

  /**
   * Collects the id of every channel, including channels that cannot be posted to, into a new
   * mutable set.
   */
  public final Set<String> getChannelIds() {

    Set<String> ids = new HashSet<String>();
    for (StoryChannel channel : channels) {

      ids.add(channel.channelId);
    }

    return ids;
  }

  /**
   * Returns null and stores nothing when the recipient is not a known channel. Otherwise it
   * appends the message to that channel's existing group, or creates a group named after the
   * channel.
   */
  public final ContactThread getOrAddGroup(MessageItem message) {
    String id = message.getRecipient();
    ContactThread group = null;

    // only known channels get a group
    StoryChannel channel = getChannel(id);
    if (channel != null) {
      for (ContactThread g : channelStories) {
        if (id.equals(g.getId())) {
          group = g;
          break;
        }
      }

      if (group == null) {
        group = new ContactThread(id, channel.channelName,
            false);
        group.addMessage(message);
        channelStories.add(group);
      } else {

        group.addMessage(message);
      }
    }

    return group;
  }

  /**
   * Returns a snapshot copy, so groups added later do not appear in it.
   */
  public final ImmutableList<ContactThread> getGroups() {
    return ImmutableList.copyOf(channelStories);
  }

  /**
   * Updates only the first group whose id matches the recipient and returns it, or returns null
   * when there is none; unknown recipients create nothing.
   */
  public final ContactThread updateGroup(MessageItem message) {
    ContactThread group = null;
    for (ContactThread g : channelStories) {
      if (message.getRecipient().equals(g.getId())) {
        group = g;
        group.updateFromMessage(message.getMessage());
        break;
      }
    }

    return group;
  }

}
