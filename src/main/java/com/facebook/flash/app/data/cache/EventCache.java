/*
 * Keeps an in-memory map of sync-protocol events keyed by id, filled from the local store on the
 * first read and then kept current by change callbacks from the sync client. Every read goes
 * through load, which does the one-time seeding and registration and then filters a snapshot of
 * the map by event type. getMessageOpenedEvents and getCustomEvents map that snapshot to each
 * event's payload. onResult and onFailure add, replace or remove map entries and tell every
 * registered EventListener. The map and the initialized flag are changed only under the instance
 * lock.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.listener.EventListener;
import com.facebook.flash.omnistore.OmnistoreDeltaHandler;
import com.facebook.flash.omnistore.callbacks.ResultCallback;
import com.facebook.flash.omnistore.syncprotocol.Event;
import com.facebook.flash.omnistore.syncprotocol.MessageOpenedEvent;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class EventCache implements ResultCallback {

    /**
     * Sync client that this cache registers itself with, on first load, to receive changes for the
     * store's collection key.
     */
    private final OmnistoreDeltaHandler syncClient;
    private final com.facebook.flash.omnistore.cache.EventCache store;

    /**
     * Set by the first load call so that the store is read and the listener registered only once
     * per instance.
     */
    private boolean initialized;

    /**
     * The unlocked null check skips the lock once the volatile field is set. Construction happens
     * inside the class lock only when ScopeGuard.enter returns a guard; when it returns null, the
     * current field value is returned unchanged.
     */
    public static final EventCache getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (EventCache.class) {
                ScopeGuard scope = ScopeGuard.enter(instance, injector);
                if (scope != null) {
                    try {
                        Injector appInjector = injector.getApplicationInjector();
                        instance = new EventCache(
                                DataModule.provideOmnistoreSession(appInjector),
                                        DataModule.provideOmnistoreTable(appInjector));
                    } finally {
                        // Exiting in finally leaves the scope even when a provider or the
                        // constructor throws.
                        scope.exit();
                    }
                }
            }
        }
        return instance;
    }

    private final Set<EventListener> listeners = new HashSet<EventListener>();

    /**
     * Cached events by id; a later event with the same id replaces the earlier one.
     */
    private final Map<String, Event> events = new HashMap<String, Event>();

    private static volatile EventCache instance;

    /**
     * Matches non-null events whose type() equals the given value: typeFilter(1) keeps an event of
     * type 1 and drops one of type 0.
     */
    private static Predicate<Event> typeFilter(final int type) {
        return new Predicate() {
            @Override
            public boolean apply(Object input) {
                Event event = (Event) input;
                return event != null && event.type() == type;
            }
        };
    }

    /**
     * Synchronized so that seeding cannot interleave with onEventChanged. A change delivered while
     * the initial events are being copied waits for the lock, and its put then replaces the
     * snapshot version with the same id.
     */
    private synchronized ImmutableList<Event> load(Predicate<Event> predicate) {
        if (!initialized) {
            initialized = true;

            // We fetch the existing events,
            // then merge with upcoming updates
            List<Event> initialEvents = store.getAll();
            syncClient.registerListener(store.getCollectionKey(), this);
            // Duplicate ids in the stored list collapse to the last one seen.
            for (Event event : initialEvents) {
                events.put(event.id(), event);
            }
        }
        return filterEvents(predicate);
    }

    public final ImmutableList<MessageOpenedEvent> getMessageOpenedEvents() {
        // Type 1 selects events read through messageOpened(). Lists.transform gives a lazy view,
        // and copyOf turns it into a fixed list that does not follow later map changes.
        return ImmutableList.copyOf(Lists.transform(load(typeFilter(1)),
                new Function<Event, MessageOpenedEvent>() {
            @Override
            public MessageOpenedEvent apply(Event event) {
                return event == null ? null : event.messageOpened();
            }
        }));
    }

    public final ImmutableList<String> getCustomEvents() {
        // Same pipeline with type 0, mapping each event to its custom() value.
        return ImmutableList.copyOf(Lists.transform(load(typeFilter(0)),
                new Function<Event, String>() {
            @Override
            public String apply(Event event) {
                return event == null ? null : event.custom();
            }
        }));
    }

    /**
     * Chooses add or update by whether the id is already mapped. Both paths store the event before
     * notifying, and listeners are called while the lock is still held, so they see the cache
     * already updated.
     */
    private synchronized void onEventChanged(Event event) {
        if (events.get(event.id()) == null) { // new
            events.put(event.id(), event);
            for (EventListener listener : listeners) {
                listener.onAdded(event);
            }
        } else {
            events.put(event.id(), event);
            for (EventListener listener : listeners) {
                listener.onUpdated(event);
            }
        }
    }

    /**
     * The failed key is treated as an event id, and nothing is notified when no event is cached
     * under it.
     */
    @Override
    public final synchronized void onFailure(String key) {
        // We remove deleted events from cache
        removeEvent(key);
    }

    /**
     * Listeners live in a HashSet, so adding the same listener twice keeps one registration and
     * one notification per change.
     */
    public final void addListener(EventListener callback) {
        listeners.add(callback);
    }

    public final void removeListener(EventListener callback) {
        listeners.remove(callback);
    }

    /**
     * Callers hold the instance lock; onRemoved is sent only when an entry was actually removed.
     */
    private void removeEvent(String key) {
        Event event = events.remove(key);
        if (event != null) {
            for (EventListener listener : listeners) {
                listener.onRemoved(event);
            }
        }
    }

    /**
     * A null predicate returns every cached event. The copy is a snapshot in the map's iteration
     * order, which is unspecified.
     */
    private ImmutableList<Event> filterEvents(Predicate<Event> predicate) {
        Collection<Event> events_ = events.values();
        if (predicate != null) {
            events_ = Collections2.filter(events_, predicate);
        }
        return ImmutableList.copyOf(events_);
    }

    /**
     * Results from the sync client are cast to Event, so the registered collection must deliver
     * Event objects.
     */
    @Override
    public final void onResult(Object result) {
        onEventChanged((Event) result);
    }

    public EventCache(OmnistoreDeltaHandler syncClient,
            com.facebook.flash.omnistore.cache.EventCache store) {
        this.syncClient = syncClient;
        this.store = store;
    }
}
