/*
 * Listens to event cache changes, mirrors them in its own list of events, and relays each change
 * to registered EntityListeners on the main executor. The three listener methods update the list
 * under the instance lock. They then pass a message code and the event to notifyCallbacks, which
 * replays the change to every entry in eventCallbacks inside an executor task. findEvent searches
 * the list by id under the same lock so that onUpdated can replace an existing entry.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.listener.EntityListener;
import com.facebook.flash.app.data.listener.EventListener;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.data.model.event.CustomEventFactory;
import com.facebook.flash.omnistore.syncprotocol.Event;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

@Singleton
public class EventManager implements EventListener {
    /**
     * Message codes passed from the listener methods to notifyCallbacks to choose which
     * EntityListener method to call.
     */
    private static final int EVENT_ADDED = 0;
    private static final int EVENT_UPDATED = 1;
    private static final int EVENT_REMOVED = 2;

    private final EventCache eventCache;

    private final ExecutorService executor;

    private final com.facebook.flash.omnistore.cache.EventCache store;
    private final CustomEventFactory customEventFactory;

    /**
     * Targets of the executor-posted notifications; the executor task iterates this set.
     */
    final Set<EntityListener<Event>> eventCallbacks = new HashSet<EntityListener<Event>>();

    private final List<ResultCallback<Event>> eventListeners = new ArrayList<ResultCallback<Event>>();

    private final List<Event> events = new ArrayList<Event>();

    private static volatile EventManager instance;

    /**
     * Same lazy construction as the other getInstance methods: the instance is built under the
     * class lock only when ScopeGuard.enter returns a guard, and the guard is exited in finally.
     */
    public static final EventManager getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (EventManager.class) {
                ScopeGuard scope = ScopeGuard.enter(instance, injector);
                if (scope != null) {
                    try {
                        Injector appInjector = injector.getApplicationInjector();
                        instance = new EventManager(
                                DataModule.provideProfileRepository(appInjector),
                                        DataModule.provideOmnistoreTable(appInjector),
                                        DataModule.provideMainExecutor(appInjector),
                                        DataModule.provideCustomEventFactory(appInjector));
                    } finally {
                        scope.exit();
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public final void onUpdated(Event event) {
        // The lookup takes and releases the lock before the replace step below takes it again.
        Event entity = findEvent(event.id());

        // Update cache
        synchronized (this) {
            // Replaces by id: the entry found is removed by equality and the new event is
            // appended, so an updated event moves to the end of the list. An unknown id simply
            // appends.
            if (entity != null) {
                events.remove(entity);
            }
            events.add(event);
        }
        notifyCallbacks(EVENT_UPDATED, event);
    }

    @Override
    public final void onRemoved(Event event) {
        // Update cache
        synchronized (this) {
            // Removal uses the list's equality check against the given object. If no equal element
            // is present the list is unchanged, but listeners are still notified.
            events.remove(event);
        }
        notifyCallbacks(EVENT_REMOVED, event);
    }


    @Override
    public final void onAdded(final Event event) {
        // Update cache
        synchronized (this) {
            // Appends without checking for an existing id, so a second add with the same id leaves
            // two entries.
            events.add(event);
        }
        notifyCallbacks(EVENT_ADDED, event);
    }

    /**
     * Listeners are called later on the executor, not on the caller's thread. A message value
     * other than the three codes calls nothing.
     */
    private void notifyCallbacks(final int message, final Event event) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                for (EntityListener<Event> listener : eventCallbacks) {
                    switch (message) {
                        case EVENT_ADDED:
                            listener.onAdded(event);
                            break;
                        case EVENT_UPDATED:
                            listener.onUpdated(event);
                            break;
                        case EVENT_REMOVED:
                            listener.onRemoved(event);
                    }
                }
            }
        });
    }

    /**
     * Linear scan that returns the first entry whose id equals the argument, or null; a null id
     * throws on id.equals.
     */
    private Event findEvent(String id) {
        synchronized (this) {
            for (Event event : events) {
                if (id.equals(event.id())) {
                    return event;
                }
            }
            return null;
        }
    }

    public EventManager(EventCache eventCache,
            com.facebook.flash.omnistore.cache.EventCache eventCacheDelegate,
            @MainThread
            ExecutorService executor,
            CustomEventFactory customEventFactory) {
        this.eventCache = eventCache;
        this.store = eventCacheDelegate;
        this.executor = executor;
        this.customEventFactory = customEventFactory;
    }
}
