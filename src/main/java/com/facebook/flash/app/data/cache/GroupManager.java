/*
 * Mirrors GroupCache into its own list of groups, relays group changes to EntityListeners on the
 * main executor, and turns user actions into calls on the sync store, messaging client and
 * analytics logger. start must run first. It copies the cache's current groups, subscribes to the
 * cache, and posts a task that marks the manager initialized and hands the loaded list to pending
 * callbacks. After that, the GroupListener methods keep the list in step with the cache and each
 * posts a notification task. Leaving, renaming, updating and adding participants look the group up
 * in GroupCache, not in the local list, and getGroups must be called on the main thread.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.ModelCache;
import com.facebook.flash.app.data.listener.EntityListener;
import com.facebook.flash.app.data.listener.GroupListener;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.data.model.ContactRecord;
import com.facebook.flash.app.data.model.GroupHolder;
import com.facebook.flash.common.ThreadUtils;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.flash.omnistore.syncprotocol.Participant;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

@Singleton
public class GroupManager implements GroupListener {
    /**
     * Message codes passed to notifyGroupListeners to choose which EntityListener method to call.
     */
    private static final int GROUP_ADDED = 0;
    private static final int GROUP_UPDATED = 1;
    private static final int GROUP_REMOVED = 2;

    private final GroupCache groupCache;

    private final ExecutorService executor;

    private final com.facebook.flash.omnistore.cache.GroupCache groupSync;
    private final MessagingClient groupStore;
    private final FlashAnalyticsLogger analytics;
    private final ModelCache groupDao;

    /**
     * Notification targets read by the executor tasks; all four register, unregister, add and
     * remove listener methods edit this set.
     */
    final Set<EntityListener<Group>> groupListeners = new HashSet<EntityListener<Group>>();

    /**
     * Callbacks that the start task gives the loaded list once before clearing them.
     */
    private final List<ResultCallback<Group>> callbacks = new ArrayList<ResultCallback<Group>>();

    /**
     * Set on the executor by the start task just before the loaded list is delivered.
     */
    boolean initialized;

    final List<Group> groups = new ArrayList<Group>();

    public final void start() {
        // Clearing first means a repeated start call reloads the list instead of appending a
        // second copy of every group.
        groups.clear();
        // The cache seeds itself from the store on first use, so this holds only groups the cache
        // accepts: visible, with more than one participant.
        ImmutableList<Group> loadedGroups = groupCache.getGroups();
        synchronized (this) {
            groups.addAll(loadedGroups);
        }

        // Subscribes after the initial copy; changes the cache reports from here on reach the list
        // through onAdded, onUpdated and onRemoved.
        groupCache.addListener(this);

        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                initialized = true;
                synchronized (GroupManager.this) {
                    // Every callback receives the same immutable snapshot, taken under the lock.
                    ImmutableList<Group> result = ImmutableList.copyOf(groups);
                    for (ResultCallback<Group> callback : callbacks) {
                        callback.onLoaded(result);
                    }
                }
                callbacks.clear();
            }
        });
    }

    /**
     * Returns a copy, so later list changes do not show up in the result.
     */
    public final ImmutableList<Group> getGroups() {
        ThreadUtils.assertMainThread();
        synchronized (this) {
            return ImmutableList.copyOf(groups);
        }
    }

    @Override
    public final void onUpdated(Group group) {
        // Replaces by id: the matching group is removed by equality and the new one is appended at
        // the end; an unknown id just appends.
        Group entity = findGroup(group.id());

        // Update cache
        synchronized (this) {
            if (entity != null) {
                groups.remove(entity);
            }
            groups.add(group);
        }
        notifyGroupListeners(GROUP_UPDATED, group);
    }

    @Override
    public final void onRemoved(Group group) {
        synchronized (this) {
            // Removes by equality; listeners are notified even when nothing matched.
            groups.remove(group);
        }
        notifyGroupListeners(GROUP_REMOVED, group);
    }

    @Override
    public final void onAdded(Group group) {
        synchronized (this) {
            groups.add(group);
        }

        // Stores a record for each newly added group in the model cache under its id, holding two
        // zero bytes and the current time in milliseconds, before listeners are notified.
        ContactRecord record = new ContactRecord(group.id(), (byte) 0,
                (byte) 0, System.currentTimeMillis());
        groupDao.putModel(group.id(), record);

        notifyGroupListeners(GROUP_ADDED, group);
    }

    /**
     * Looks the id up in GroupCache twice; returns null when it is absent, otherwise wraps the
     * cached group.
     */
    public final GroupHolder getGroupModel(String id) {
        return groupCache.getGroup(id) == null ? null : new GroupHolder(groupCache.getGroup(id));
    }

    public GroupManager(GroupCache groupCache,
            com.facebook.flash.omnistore.cache.GroupCache groupSync,
            @MainThread
            ExecutorService executor,
            MessagingClient groupStore,
            FlashAnalyticsLogger analytics,
            ModelCache groupDao) {
        this.groupCache = groupCache;
        this.groupSync = groupSync;
        this.executor = executor;
        this.groupStore = groupStore;
        this.analytics = analytics;
        this.groupDao = groupDao;
    }

    private static final String TAG = GroupManager.class.getSimpleName();

    private static volatile GroupManager instance;

    public static final GroupManager getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (GroupManager.class) {
                ScopeGuard scope = ScopeGuard.enter(instance, injector);
                if (scope != null) {
                    try {
                        Injector appInjector = injector.getApplicationInjector();
                        instance = new GroupManager(
                                DataModule.provideDataSource(appInjector),
                                        DataModule.provideOmnistoreIndex(appInjector),
                                        DataModule.provideMainExecutor(appInjector),
                                        DataModule.provideOmnistore(appInjector),
                                        DataModule.provideAnalyticsStore(appInjector),
                                        DataModule.provideSessionCache(appInjector));
                    } finally {
                        scope.exit();
                    }
                }
            }
        }
        return instance;
    }

    public final void addGroupListener(EntityListener<Group> listener) {
        groupListeners.add(listener);
    }

    public final void removeGroupListener(EntityListener<Group> listener) {
        groupListeners.remove(listener);
    }

    /**
     * Posting to the executor makes listeners run asynchronously after the list change; codes
     * other than the three defined ones call nothing.
     */
    private void notifyGroupListeners(final int message, final Group group) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                for (EntityListener<Group> listener : groupListeners) {
                    switch (message) {
                        case GROUP_ADDED:
                            listener.onAdded(group);
                            break;
                        case GROUP_UPDATED:
                            listener.onUpdated(group);
                            break;
                        case GROUP_REMOVED:
                            listener.onRemoved(group);
                    }
                }
            }
        });
    }

    /**
     * Requires groupId to be cached, since group.id() is dereferenced below. The caller's set is
     * edited in place to drop users already in the group: with members u1 and u2 and input {u2,
     * u3}, only u3 is logged and sent.
     */
    public final void addParticipants(String groupId, Set<Participant2> participants) {
        Group group = groupCache.getGroup(groupId);
        for (Iterator<Participant2> iter = participants.iterator(); iter.hasNext();) {
            Participant2 user = iter.next();
            if (SyncMessageEncoder.isParticipant(user.getId(), group)) {
                iter.remove();
            }
        }

        // The logged participant text is the filtered set's toString.
        analytics.logEvent(FlashEvents.FLASH_GROUP_ADD_MEMBER,
                ImmutableMap.of("group_id", groupId, "participant", participants.toString()));

        // Only the ids of the remaining participants are passed on, extracted with
        // Participant2.idExtractor.
        groupStore.addParticipants(group.id(), Collections2.transform(participants, Participant2.idExtractor));
    }

    /**
     * Unknown ids are ignored and nothing is logged. For a cached group, the leave is logged and
     * sent to the messaging client before the group is removed from the sync store.
     */
    public final void leaveGroup(String groupId) {
        Group group = groupCache.getGroup(groupId);
        if (group != null) {
            analytics.logEvent(FlashEvents.FLASH_LEAVE_GROUP,
                    ImmutableMap.of("group_id", groupId));

            groupStore.leaveGroup(group.id());
            deleteGroup(groupId);
        }
    }

    /**
     * Saves the cached group back to the sync store with a participant set rebuilt from the group
     * itself; unknown ids do nothing.
     */
    public final void updateGroup(String groupId) {
        Group group = groupCache.getGroup(groupId);
        if (group != null) {
            groupSync.saveGroup(group, toParticipantSet(group));
        }
    }

    /**
     * Linear scan under the lock that returns the first group whose id matches, or null.
     */
    private Group findGroup(String id) {
        synchronized (this) {
            for (Group group : groups) {
                if (id.equals(group.id())) {
                    return group;
                }
            }
            return null;
        }
    }

    /**
     * Copies each participant's id and name into a new set; a group with no participants yields an
     * empty set.
     */
    private static Set<Participant2> toParticipantSet(Group group) {
        final int count = group.participantsLength();
        Set<Participant2> participants = new HashSet<Participant2>(count + 1);
        for (int i = 0; i < count; i++) {
            Participant p = group.participants(i);
            participants.add(new Participant2(p.id(), p.name()));
        }
        return participants;
    }

    /**
     * Renames by calling createGroup with the holder's id, the new title and the holder group's
     * current participants, so membership stays the same.
     */
    public final void renameGroup(final GroupHolder holder, final String newTitle) {
        groupSync.createGroup(holder.getId(), newTitle, toParticipantSet(holder.getGroup()));
    }

    /**
     * Removes the group from the sync store only; this method does not touch the local list or
     * listeners.
     */
    private void deleteGroup(String groupId) {
        groupSync.removeGroup(groupId);
    }

    /**
     * The chat and send screens' names for adding and removing a group listener.
     */
    public final void registerListener(EntityListener<Group> listener) {
        addGroupListener(listener);
    }

    public final void unregisterListener(EntityListener<Group> listener) {
        removeGroupListener(listener);
    }

    /**
     * Further aliases of addGroupListener and removeGroupListener, so all four names edit the same
     * set.
     */
    public final void addListener(EntityListener<Group> listener) {
        addGroupListener(listener);
    }

    public final void removeListener(EntityListener<Group> listener) {
        removeGroupListener(listener);
    }
}
