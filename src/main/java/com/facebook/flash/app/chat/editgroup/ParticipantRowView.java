/*
 * Renders one participant as a horizontal white row with a name and profile picture, tinting the
 * picture hierarchy with an avatar color picked through a slot for the participant id. The private
 * colors field is set only through setColors, which ParticipantRowMembersInjector calls, and
 * setParticipant dereferences it.
 */
package com.facebook.flash.app.chat.editgroup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.drawee.d.f;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.app.data.model.SlotAllocator;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.inject.Injector;

/**
 * A view representing the contents of a participant row.
 */
public class ParticipantRowView extends LinearLayout {

  private AvatarColors colors;

  private final TextView nameView;
  private final ProfilePictureDrawee pictureView;
  /**
   * Its slot for a participant id is the position passed to AvatarColors.getColor, so a slot of -1
   * gives plum and one of 16 or more throws.
   */
  private final SlotAllocator<String> displayNames = new SlotAllocator<String>();

  public ParticipantRowView(Context context) {
    super(context);

    // Inflating with attachToRoot true adds the layout's children to this view, so the
    // findViewById calls below can find the name and picture views.
    LayoutInflater.from(context).inflate(LayoutIds.participant_row, this, true);

    Injector.inject(ParticipantRowView.class, this);
    setOrientation(HORIZONTAL);
    setBackground(new ColorDrawable(getResources().getColor(android.R.color.white)));

    nameView = (TextView) findViewById(ViewIds.name);
    pictureView = (ProfilePictureDrawee) findViewById(ViewIds.picture);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
  }

  public void setParticipant(Participant2 participant) {
    nameView.setText(participant.getDisplayName());
    pictureView.setPictureFromUrls(participant.getId(), participant.getPictureUrl());
    final f hierarchy = pictureView.getHierarchy().e();
    hierarchy.b(getResources().getColor(colors.getColor(displayNames.getSlot(participant.getId()))));
    pictureView.getHierarchy().a(hierarchy);
  }

  static void setColors(ParticipantRowView view, AvatarColors colors) {
    view.colors = colors;
  }
}
