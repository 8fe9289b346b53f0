/*
 * A vertical footer view with group-name, notification, leave-group and add-member rows that turns
 * taps into calls on a ParticipantsListener. The constructor injects settings, inflates the layout
 * and wires three rows. setGroupId must be called afterwards to load the stored notification state
 * and attach the notification handlers. Small listener classes in this package hold the footer and
 * read its package-visible listener and notificationSwitch fields at tap time. Listener callbacks
 * are skipped while no listener is set.
 */
package com.facebook.flash.app.chat.editgroup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ColorIds;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.inject.Injector;
import com.facebook.flash.common.AppSettings;

public class EditGroupFooter extends LinearLayout {

  private final TextView groupNameView;
  private final TextView notificationView;
  final SwitchCompat notificationSwitch;
  private final TextView leaveGroupView;
  private final TextView addMemberView;
  /**
   * Filled by EditGroupFooterProvider through setEditGroupUi. It stays null until then, and
   * setGroupId dereferences it.
   */
  private AppSettings editGroupUi;

  /**
   * Package-visible so the click listener classes can read it, and it may be null. A listener set
   * after construction is still seen, because the handlers read this field on each tap.
   */
  ParticipantsListener listener;

  private final OnClickListener editTitleListener = new EditTitleClickListener(this);
  private final OnClickListener notificationToggleListener = new NotificationToggleClickListener(this);
  private final OnClickListener leaveGroupListener = new LeaveGroupClickListener(this);
  private final CompoundButton.OnCheckedChangeListener notificationCheckedListener = new NotificationCheckedChangeListener(this);
  private final OnClickListener addParticipantListener = new AddParticipantClickListener(this);

  public EditGroupFooter(final Context context) {
    super(context);
    // Injection runs first, so the settings field is already set before any caller can reach
    // setGroupId on the finished view.
    Injector.inject(EditGroupFooter.class, this);
    LayoutInflater.from(context).inflate(LayoutIds.edit_group_footer, this, true);
    setOrientation(LinearLayout.VERTICAL);
    setBackground(new ColorDrawable(getResources().getColor(ColorIds.flash_off_white)));

    groupNameView = (TextView) findViewById(ViewIds.edit_group_name);
    notificationView = (TextView) findViewById(ViewIds.edit_notification);
    notificationSwitch = (SwitchCompat) findViewById(ViewIds.edit_notification_switch);
    leaveGroupView = (TextView) findViewById(ViewIds.leave_group);
    addMemberView = (TextView) findViewById(ViewIds.add_member);

    // Only three rows are wired here. The notification row and the switch stay inert until
    // setGroupId runs.
    groupNameView.setOnClickListener(editTitleListener);
    leaveGroupView.setOnClickListener(leaveGroupListener);
    addMemberView.setOnClickListener(addParticipantListener);
  }

  @Override
  protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
    // A child added without explicit layout params fills the footer's width and wraps its own
    // height.
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  public void setListener(ParticipantsListener listener) {
    this.listener = listener;
  }

  /**
   * The switch is set before its listener is attached, so loading the stored value does not
   * trigger setNotificationEnabled. The row click handler is also attached only once a group is
   * known.
   */
  public void setGroupId(String groupId) {
    notificationSwitch.setChecked(editGroupUi.isGroupNotificationEnabled(groupId));
    notificationView.setOnClickListener(notificationToggleListener);
    notificationSwitch.setOnCheckedChangeListener(notificationCheckedListener);
  }

  /**
   * A static setter, so the injector class can fill the private field from outside.
   */
  static void setEditGroupUi(EditGroupFooter footer, AppSettings editGroupUi) {
    footer.editGroupUi = editGroupUi;
  }
}
