/*
 * GroupCreator calls exactly one of these per createGroup request, and onFailed receives the same
 * set that was passed to createGroup.
 */
package com.facebook.flash.app.groups;

import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.omnistore.syncprotocol.Group;

import java.util.Set;

/**
 * The outcome of GroupCreator.createGroup, told on the main thread: the new group, a refusal
 * (with the members asked for, so the caller can retry), or no answer in time.
 */
public interface CreateGroupCallback {

  void onCreated(Group newGroup);

  void onFailed(Set<Participant2> selectedMemberIds);

  void onTimeout();
}
