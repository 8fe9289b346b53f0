/*
 * Keeps message groups in the flash_groups omnistore collection, each a flatbuffer Group blob
 * holding id, title and participants, keyed by group id. getAll decodes every row and deletes rows
 * that fail to parse. createGroup and saveGroup encode through SyncMessageEncoder.encodeGroup,
 * read the bytes back as a Group and write them on the calling thread. One shared instance is
 * built lazily by getInstance.
 */
package com.facebook.flash.omnistore.cache;

import com.facebook.debug.log.Logger;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.OmnistoreCollectionStore;
import com.facebook.flash.omnistore.OmnistoreManager;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.omnistore.Collection;
import com.facebook.omnistore.Cursor;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Singleton;

/**
 * Omnistore-backed store of message groups.
 */
@Singleton
public class GroupCache extends OmnistoreCollectionStore<Group> {
  private static final String TAG = GroupCache.class.getSimpleName();
  private final FlashAnalyticsLogger analytics;


  public GroupCache(OmnistoreManager omnistoreManager, ConnectivityMonitor connectivityMonitor, FlashAnalyticsLogger analytics) {
    super(omnistoreManager, connectivityMonitor);
    this.analytics = analytics;
  }

  @Override
  public String getCollectionName() {
    return "flash_groups";
  }

  public List<Group> getAll() {
    // Reads at most 10000 rows in ascending order.
    Cursor cursor = getCollection().query("", 10000, Collection.SortDirection.ASCENDING);
    List<Group> groupList = new ArrayList<Group>();
    while (cursor.step()) {
      String groupId = cursor.getPrimaryKey();
      ByteBuffer buffer = cursor.getBlob();
      try {
        Group group = Group.getRootAsGroup(buffer, new Group());
        if (group != null) {
          groupList.add(group);
        }
      } catch (IndexOutOfBoundsException e) {
        // The unparsable row is deleted at once on this thread, while the cursor is still open.
        removeGroup(groupId); // Group was orphaned!
        Logger.error(GroupCache.class, "failed to parse group", e);
      }
    }
    cursor.close();
    return groupList;
  }

  /**
   * volatile so a thread taking the unlocked null check in getInstance sees a fully constructed
   * instance.
   */
  private static volatile GroupCache instance;

  public static final GroupCache getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (GroupCache.class) {
        // When ScopeGuard.enter returns null nothing is built, and the current instance, possibly
        // null, is returned.
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new GroupCache(OmnistoreModule.provideOmnistoreDb(applicationInjector), OmnistoreModule.provideUserSettings(applicationInjector), OmnistoreModule.provideAnalyticsLogger(applicationInjector));
          }
          finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Create a group of flash users and save it
   *
   * @param idAsString
   * @param titleAsString
   * @param participantSet
   * @return the saved group
   */
  public final Group createGroup(final String idAsString, final String titleAsString, final Set<Participant2> participantSet) {
    // Participants are written in the set's iteration order; their picture URL and presence flag
    // are not encoded.
    byte[] data = SyncMessageEncoder.encodeGroup(idAsString, titleAsString, participantSet);
    // Reading the fresh bytes back yields the Group object that is returned and whose id, title
    // and buffer are saved.
    Group group = Group.getRootAsGroup(ByteBuffer.wrap(data), new Group());
    String id = group.id();
    String title = group.title();
    // Because the buffer wraps the sizedByteArray result, array() returns exactly the encoded
    // bytes with nothing extra around them.
    getCollection().saveObject(group.id(), group.title(), group.getByteBuffer().array());
    return group;
  }

  /**
   * Deletes the group from the collection.
   *
   * @param id
   */
  public final void removeGroup(final String id) {
    // Deletes at once on the calling thread.
    getCollection().deleteObject(id);
  }

  /**
   * Re-encodes the group with the given participants and saves it.
   *
   * @param group
   * @param participantSet
   */
  public final void saveGroup(Group group, Set<Participant2> participantSet) {
    // Only the id and title carry over from the old group; its participant list is replaced
    // entirely by participantSet, and the group type byte is written as 0 again.
    byte[] data = SyncMessageEncoder.encodeGroup(group.id(), group.title(), participantSet);
    Group updatedGroup = Group.getRootAsGroup(ByteBuffer.wrap(data), new Group());
    // Written under the original id and title, with the newly encoded bytes.
    getCollection().saveObject(group.id(), group.title(), updatedGroup.getByteBuffer().array());
  }
}
