/*
 * Shows a group's participants as up to three profile pictures in one inflated layout. The
 * constructor inflates the layout, injects the ContactManager through the members injector and
 * then finds the three avatar views. setParticipants looks up each participant id in the
 * ContactManager and gives the contact's id and picture URL to an avatar. enlargeAvatars doubles
 * each avatar's layout size.
 */
package com.facebook.flash.app.profilepic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.model.ContactHolder;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.inject.Injector;

import java.util.List;

public class GroupProfilePictureDrawee extends FrameLayout
{
  private final ProfilePictureDrawee firstAvatar;
  private final ProfilePictureDrawee secondAvatar;
  private final ProfilePictureDrawee thirdAvatar;

  private ContactManager dataStore;

  public GroupProfilePictureDrawee(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    LayoutInflater.from(paramContext).inflate(LayoutIds.group_profile_picture, this, true);
    // Injection has to come before any setParticipants call, because bindAvatar reads dataStore.
    Injector.inject(GroupProfilePictureDrawee.class, this);
    this.firstAvatar = ((ProfilePictureDrawee)findViewById(ViewIds.avatar1));
    this.secondAvatar = ((ProfilePictureDrawee)findViewById(ViewIds.avatar2));
    this.thirdAvatar = ((ProfilePictureDrawee)findViewById(ViewIds.avatar3));
  }

  public void setParticipants(List<Participant2> paramList)
  {
    // With exactly two participants, avatars one and two are bound and the third's visibility is
    // set to 4 before the loop below returns.
    if (paramList.size() == 2)
    {
      bindAvatar(this.firstAvatar, paramList.get(0).getId());
      bindAvatar(this.secondAvatar, paramList.get(1).getId());
      this.thirdAvatar.setVisibility(4);
    }
    // Lists of two or fewer return here, so lists with zero or one entry change nothing. Three or
    // more bind the first three entries and set visibility 0; entries past the third are ignored.
    while (paramList.size() <= 2)
      return;
    bindAvatar(this.firstAvatar, paramList.get(0).getId());
    bindAvatar(this.secondAvatar, paramList.get(1).getId());
    bindAvatar(this.thirdAvatar, paramList.get(2).getId());
    this.thirdAvatar.setVisibility(0);
  }

  private void bindAvatar(ProfilePictureDrawee paramProfilePictureDrawee, String paramString)
  {
    ContactHolder localContactHolder = this.dataStore.getContact(paramString);
    // A participant with no stored contact leaves that avatar showing whatever it had before.
    if (localContactHolder != null)
      paramProfilePictureDrawee.setPictureFromUrls(localContactHolder.getId(), localContactHolder.getContact().profilePictureUrl());
  }

  static void injectDataStore(GroupProfilePictureDrawee paramGroupProfilePictureDrawee, ContactManager paramContactManager)
  {
    paramGroupProfilePictureDrawee.dataStore = paramContactManager;
  }

  public final void enlargeAvatars()
  {
    // Each call doubles the size again, so two calls take a width of 40 to 80 and then to 160.
    doubleSize(this.firstAvatar);
    doubleSize(this.secondAvatar);
    doubleSize(this.thirdAvatar);
  }

  private static void doubleSize(ProfilePictureDrawee paramProfilePictureDrawee)
  {
    ViewGroup.LayoutParams localLayoutParams = paramProfilePictureDrawee.getLayoutParams();
    localLayoutParams.width *= 2;
    localLayoutParams.height *= 2;
    paramProfilePictureDrawee.setLayoutParams(localLayoutParams);
  }
}
