/*
 * The screen for editing a chat group: a participant list, title editing, a notification setting,
 * leaving the group and adding members. The group id travels in the arguments bundle under
 * "thread_id". onViewCreated injects dependencies, fills the adapter from groupStore, subscribes
 * to groupEventBus and starts syncClient. onDestroyView removes that subscription, stops
 * syncClient and dismisses any title dialog. The adapter is built with this fragment as its
 * ParticipantsListener. Group updates replace the participant list, and height reports from
 * syncClient move an open title dialog.
 */
package com.facebook.flash.app.chat.editgroup;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AnimationResources;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.StyleIds;
import com.facebook.ViewIds;
import com.facebook.inject.Injector;
import com.facebook.flash.app.chat.participants.title.EditGroupTitleController;
import com.facebook.flash.app.chat.participants.title.EditGroupTitleDialog;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.listener.EntityListener;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.data.model.GroupHolder;
import com.facebook.flash.app.data.model.GroupModel;
import com.facebook.flash.app.inbox.injection.ContactSelectorFragment;
import com.facebook.flash.app.view.list.CustomLinearLayoutManager;
import com.facebook.flash.app.view.navigation.ToolbarFragment;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.keyboard.height.provider.lib.core.KeyboardHeightProvider;

public class EditGroupFragment extends ToolbarFragment
    implements com.keyboard.height.provider.lib.core.KeyboardHeightListener, ParticipantsListener, EntityListener {

  private GroupManager groupEventBus;
  private MessagingClient omnistoreClient;
  private EditGroupTitleController titleController;
  private AppSettings notifier;
  private FlashDataManager groupStore;
  private ConnectivityMonitor analyticsLogger;

  private RecyclerView recyclerView;
  private ParticipantsAdapter adapter;
  private ConfirmationDialog dialog;
  private EditGroupTitleDialog titleDialog;
  private String groupId;
  private KeyboardHeightProvider syncClient;

  @Override
  protected final int getThemeResId() {
    return StyleIds.Theme_Light_Chat;
  }

  /**
   * Create the fragment through this factory. onViewCreated and onAddParticipant both read
   * "thread_id" from getArguments(), which has no bundle for a fragment built any other way.
   */
  public static EditGroupFragment newInstance(final String groupId) {
    Bundle args = new Bundle();
    args.putString("thread_id", groupId);

    EditGroupFragment editGroupFragment = new EditGroupFragment();
    editGroupFragment.setArguments(args);
    return editGroupFragment;
  }

  @Override
  public final int getMenuResId() {
    return 0;
  }

  @Override
  protected final View createContentView(final LayoutInflater inflater, final ViewGroup container) {
    return inflater.inflate(LayoutIds.edit_group_fragment, container, false);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Injection happens here, not in a constructor. Every injected field, such as groupStore,
    // groupEventBus and syncClient, is null before this line, and all of the code below needs
    // them.
    Injector.inject(EditGroupFragment.class, this);
    this.groupId = getArguments().getString("thread_id");
    adapter = new ParticipantsAdapter(this, groupId);

    getToolbar().setTitle(getString(StringResourceIds.chat_edit_group_title));

    recyclerView = (RecyclerView) view.findViewById(ViewIds.participants_recycler_view);
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
    // The initial list comes from groupStore.getStory. Later updates for this group overwrite it
    // in onGroupChanged.
    adapter.setParticipants(groupStore.getStory(groupId).getParticipants());

    // Registration comes after the adapter exists, because onUpdated ends in
    // adapter.setParticipants.
    groupEventBus.addGroupListener(this);

    // The listener is attached before start. In onDestroyView it is cleared only after stop.
    syncClient.setListener(this);
    syncClient.start(getActivity());
  }

  @Override
  public void onDestroyView() {
    recyclerView = null;
    // This pairs with addGroupListener in onViewCreated. Without it, groupEventBus would keep
    // calling this fragment after its view is gone.
    groupEventBus.removeGroupListener(this);

    syncClient.stop();
    syncClient.setListener(null);

    // An open title dialog is dismissed and the reference dropped, so onHeightChanged no longer
    // moves it.
    if (titleDialog != null) {
      titleDialog.dismiss();
      titleDialog = null;
    }

    super.onDestroyView();
  }

  /**
   * Added and removed events are ignored; only updates refresh the list.
   */
  @Override
  public final void onAdded(final Object o) {

  }

  @Override
  public final void onRemoved(final Object o) {

  }

  @Override
  public final void onUpdated(final Object o) {
    // The cast expects groupEventBus to report Group objects. Any other type throws
    // ClassCastException here.
    onGroupChanged((Group) o);
  }

  @Override
  public final void onEditTitle() {
    // The dialog is built from the current GroupHolder for this group. Keeping it in titleDialog
    // lets keyboard height changes reposition it and lets onDestroyView dismiss it.
    GroupHolder holder = groupEventBus.getGroupModel(this.groupId);
    titleDialog = titleController.createDialog(getContext(), holder);
  }

  /**
   * Saves the group notification setting both locally and on the server.
   */
  @Override
  public final void setNotificationEnabled(final boolean enabled) {
    notifier.setGroupNotificationEnabled(this.groupId, enabled);
    omnistoreClient.setNotificationEnabled(this.groupId, enabled);
  }

  @Override
  public final void onLeave() {
    // Leaving takes effect only once the confirmation dialog's onConfirm runs. Cancelling the
    // dialog leaves the group untouched.
    this.dialog = new ConfirmationDialog(getContext(), new ConfirmListener() {
      @Override
      public void onConfirm() {
        groupEventBus.leaveGroup(groupId);
        // After leaving, both this screen and the chat screen are removed by tag, so neither
        // remains on the back stack showing the old group.
        removeFragment("EditGroupFragment");
        removeFragment("ChatFragment");
      }
    });
    this.dialog.show();
  }

  @Override
  public final void onAddParticipant() {
    // The id is read from the arguments again; it holds the same value as the groupId field set in
    // onViewCreated.
    String groupId = getArguments().getString("thread_id");
    // The contact selector gets the group id and the string "EditGroupFragment". It is tagged
    // "SelectContactFragment" and added to edit_group_container, sliding in from the bottom.
    addFragment(
      ViewIds.edit_group_container,
      ContactSelectorFragment.newInstance(groupId, "EditGroupFragment"),
      "SelectContactFragment",
      AnimationResources.slide_in_from_bottom,
      AnimationResources.slide_out_from_top,
      0, 0
    );
  }

  private void onGroupChanged(final Group group) {
    // An update for any other group is ignored. A null group.id() simply fails this equals check.
    if (this.groupId.equals(group.id())) {
      // The participant list is rebuilt through GroupModel, which is also given the user id from
      // analyticsLogger.getUserId().
      final GroupModel groupModel = new GroupModel(new GroupHolder(group), this.analyticsLogger.getUserId());
      adapter.setParticipants(groupModel.getParticipantsList());
    }
  }

  /**
   * Called only by EditGroupFragmentProvider. It sets all seven injected fields in one step before
   * onViewCreated uses them.
   */
  static void injectDependencies(EditGroupFragment editGroupFragment,
                                       FlashDataManager flashDataManager,
                                       GroupManager groupManager,
                                       MessagingClient messagingClient,
                                       AppSettings appSettings,
                                       ConnectivityMonitor connectivityMonitor,
                                       KeyboardHeightProvider asyncGroupsSyncClient,
                                       EditGroupTitleController editGroupTitleController) {
    editGroupFragment.groupStore = flashDataManager;
    editGroupFragment.groupEventBus = groupManager;
    editGroupFragment.omnistoreClient = messagingClient;
    editGroupFragment.notifier = appSettings;
    editGroupFragment.analyticsLogger = connectivityMonitor;
    editGroupFragment.syncClient = asyncGroupsSyncClient;
    editGroupFragment.titleController = editGroupTitleController;
  }

  @Override
  public final void onHeightChanged(final int offset) {
    // With no title dialog open, height changes are dropped.
    if (titleDialog == null) return;
    // An offset of 0 calls resetPosition. Any other value, for example 300, calls shiftUp(300).
    if(offset == 0) {
      titleDialog.resetPosition();
    } else {
      titleDialog.shiftUp(offset);
    }
  }
}
