package com.facebook.flash.app.friends;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.facebook.StringResourceIds;

/**
 * The adapter for the two views that lives in {@link FriendsHomeFragment}:
 *
 * <ul>
 *   <li>A tab containing a list of people the user can add
 *   <li>A tab containing a list of the user's existing friends
 * </ul>
 */
final class FriendsPagerAdapter extends FragmentPagerAdapter {

  private final Resources resources;

  public FriendsPagerAdapter(final FragmentManager fragmentManager, Resources resources) {
    super(fragmentManager);

    this.resources = resources;
  }

  /**
   * Position 0 is the add-friends tab and 1 is my-friends. This must match the titles and the
   * count of 2.
   */
  @Override
  public final Fragment getItem(final int i) {
    switch (i) {
      case 0:
        return new FriendsFragment();
      case 1:
        return new MyFriendsFragment();
      default:
        throw new IllegalArgumentException("Invalid position: " + i);
    }
  }

  @Override
  public final int getCount() {
    // This count must stay equal to the positions handled in both switches.
    return 2;
  }

  /**
   * Tab titles use the same positions as the fragments.
   */
  @Override
  public final CharSequence getPageTitle(final int position) {
    switch (position) {
      case 0:
        return resources.getString(StringResourceIds.add_friends_title);
      case 1:
        return resources.getString(StringResourceIds.my_friends_title);
      default:
        throw new IllegalArgumentException("Invalid position: " + position);
    }
  }
}
