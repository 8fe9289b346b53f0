/*
 * Keeps an in-memory map of groups keyed by id, limited to groups that have more than one
 * participant and include the current user. The first getGroups call seeds the map from the local
 * store and registers this cache with the sync client. After that, onResult and onFailure keep the
 * map current and notify every GroupListener of adds, updates and removals. The visibility test
 * asks the ConnectivityMonitor for the current user id and checks it against the group's
 * participants. Seeding, changes and listener registration run under the instance lock.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.listener.GroupListener;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.OmnistoreDeltaHandler;
import com.facebook.flash.omnistore.callbacks.ResultCallback;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class GroupCache implements ResultCallback {

    /**
     * The instance is built under the class lock only when ScopeGuard.enter returns a guard;
     * otherwise the current field value is returned.
     */
    public static final GroupCache getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (GroupCache.class) {
                ScopeGuard scope = ScopeGuard.enter(instance, injector);
                if (scope != null) {
                    try {
                        Injector appInjector = injector.getApplicationInjector();
                        instance = new GroupCache(
                                DataModule.provideTaskRunner(appInjector),
                                DataModule.provideOmnistoreSession(appInjector),
                                DataModule.provideOmnistoreIndex(appInjector));
                    } finally {
                        scope.exit();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Source of the current user id used by isVisibleGroup.
     */
    private final ConnectivityMonitor participantChecker;
    private final OmnistoreDeltaHandler syncClient;
    private final com.facebook.flash.omnistore.cache.GroupCache store;

    private boolean initialized;

    private final Set<GroupListener> listeners = new HashSet<GroupListener>();

    private final Map<String, Group> groups = new HashMap<String, Group>();

    private static volatile GroupCache instance;

    /**
     * Seeding applies the same rule as onGroupChanged. For example, a stored three-participant
     * group that includes the current user is kept, while a one-participant group, or one without
     * the current user, is skipped.
     */
    public final synchronized ImmutableList<Group> getGroups() {
        if (!initialized) {
            initialized = true;
            List<Group> groups_ = store.getAll();
            syncClient.registerListener(store.getCollectionKey(), this);
            for (Group group : groups_) {
                if (isVisibleGroup(group) && group.participantsLength() > 1) {
                    groups.put(group.id(), group);
                }
            }
        }
        return ImmutableList.copyOf(groups.values());
    }

    /**
     * Cases are tried in order. A group of at most one participant is dropped first, even if
     * visible. An unmapped visible group is added, and a mapped visible group is replaced and
     * reported as updated. Anything else is removed, which notifies listeners only if the group
     * was cached.
     */
    private synchronized void onGroupChanged(Group group) {
        if (group.participantsLength() <= 1) { // ourself
            removeGroup(group.id());
        } else if (groups.get(group.id()) == null && isVisibleGroup(group)) { // New
            groups.put(group.id(), group);

            for (GroupListener listener : listeners) {
                listener.onAdded(group);
            }

        } else if (isVisibleGroup(group)) {
            // Update only if the group participants contain self
            groups.put(group.id(), group);
            for (GroupListener listener : listeners) {
                listener.onUpdated(group);
            }
        } else {
            // Otherwise remove the group
            removeGroup(group.id());
        }
    }

    /**
     * The failed key is used as a group id; listeners hear onRemoved only when a group was cached
     * under it.
     */
    @Override
    public final synchronized void onFailure(String key) {
        // We remove deleted groups from cache
        removeGroup(key);
    }

    public final synchronized void addListener(GroupListener callback) {
        listeners.add(callback);
    }

    public final synchronized void removeListener(GroupListener callback) {
        listeners.remove(callback);
    }

    /**
     * Callers hold the instance lock.
     */
    private void removeGroup(String key) {
        Group group = groups.remove(key);
        if (group != null) {
            for (GroupListener listener : listeners) {
                listener.onRemoved(group);
            }
        }
    }

    /**
     * Reads the map directly and returns null for an id that is not cached or was filtered out.
     */
    public final Group getGroup(String groupId) {
        return groups.get(groupId);
    }

    /**
     * Results from the sync client are cast to Group.
     */
    @Override
    public final void onResult(Object result) {
        onGroupChanged((Group) result);
    }

    public GroupCache(ConnectivityMonitor tasks,
            OmnistoreDeltaHandler syncClient,
            com.facebook.flash.omnistore.cache.GroupCache store) {
        this.participantChecker = tasks;
        this.syncClient = syncClient;
        this.store = store;
    }

    /**
     * True when SyncMessageEncoder.isParticipant finds the current user's id among the group's
     * participants.
     */
    private boolean isVisibleGroup(Group group) {
        return SyncMessageEncoder.isParticipant(participantChecker.getCurrentUserId(), group);
    }

}
