/*
 * Shows the friends home screen: a toolbar with the current user's name, username and profile
 * picture above two tabs in a ViewPager. Dependencies arrive through injectFields, called via
 * Injector.inject at the start of onViewCreated, before any view that reads currentUser is bound.
 * The profile picture menu either hands off to page 0 through a ChatSession tagged
 * "edit_profile_picture", or runs import and delete requests through mutationRunner behind a
 * LoadingOverlay. Entering the page again drops the paging locks, reloads the picture if that
 * session came back, clears the session, refreshes and cancels notifications.
 */
package com.facebook.flash.app.friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.LayoutIds;
import com.facebook.MenuIds;
import com.facebook.StringResourceIds;
import com.facebook.StyleIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.notification.NotificationDisplayer;
import com.facebook.flash.app.profilepic.ProfilePicUpdater;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.flash.app.settings.SettingsActivity;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.view.navigation.SpringyButton;
import com.facebook.flash.app.view.navigation.ToolbarFragment;
import com.facebook.flash.app.view.overlay.LoadingOverlay;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ChatSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.inject.Injector;
import com.facebook.content.intent.ServiceStarter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

/**
 * Fragment for the friends home screen.
 */
public class FriendsHomeFragment extends ToolbarFragment {

  private NotificationDisplayer notificationRegistry;

  private View affordanceView;
  private SpringyButton chevronButton;

  private TabLayout tabLayout;
  private ViewPager viewPager;

  private Toolbar toolbar2;
  private TextView titleView;
  private TextView usernameView;
  private ImageButton settingsButton;
  private ImageButton searchButton;
  /**
   * Built in setupToolbarButtons and also exposed through getSearchClickListener, so it stays null
   * until the views are bound.
   */
  private View.OnClickListener searchClickListener;
  ProfilePictureDrawee profilePicView;
  ImageView editProfilePicView;

  ConnectivityMonitor currentUser;

  AuthSession mutationRunner;

  private ProfilePicManager friendsRefresher;
  ProfilePicUpdater profilePicRequests;
  /**
   * Created lazily on the first tap of the edit icon and reused afterwards; dismissed on pause and
   * dropped in onDestroyView.
   */
  PopupMenu popupMenu;

  /**
   * Holds only the most recent overlay, which the request callbacks and onDestroyView hide.
   */
  LoadingOverlay loadingOverlay;

  /**
   * Called by FriendsHomeInjector; each argument is stored in the field of the same name.
   */
  static void injectFields(FriendsHomeFragment fragment, NotificationDisplayer notificationRegistry,
      ConnectivityMonitor currentUser, AuthSession mutationRunner, ProfilePicManager friendsRefresher,
      ProfilePicUpdater profilePicRequests) {
    fragment.notificationRegistry = notificationRegistry;
    fragment.currentUser = currentUser;
    fragment.mutationRunner = mutationRunner;
    fragment.friendsRefresher = friendsRefresher;
    fragment.profilePicRequests = profilePicRequests;
  }

  @Override
  public final int getThemeResId() {
    return StyleIds.Theme_Light_Friends;
  }

  @Override
  public final View createContentView(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(LayoutIds.fragment_friends_home, parent, false /* don't attach now */);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Injection must run first: bindViews reads currentUser for the profile picture, and
    // mutationRunner backs the menu actions.
    Injector.inject(FriendsHomeFragment.class, this);
    bindViews(view);

    tabLayout = (TabLayout) view.findViewById(ViewIds.friends_tab_layout);
    viewPager = (ViewPager) view.findViewById(ViewIds.friends_view_pager);

    chevronButton = (SpringyButton) view.findViewById(ViewIds.chevron);
    chevronButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The chevron and the affordance view both go to navigator page 0.
        getNavigator().navigateTo(0);
      }
    });

    affordanceView = view.findViewById(ViewIds.affordance);
    affordanceView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getNavigator().navigateTo(0);
      }
    });

    // The child fragment manager scopes the two tab fragments to this fragment, and
    // setupWithViewPager takes the tab titles from the adapter.
    viewPager.setAdapter(new FriendsPagerAdapter(getChildFragmentManager(), getResources()));
    tabLayout.setupWithViewPager(viewPager);
  }

  private void bindViews(View view) {
    toolbar2 = (Toolbar) view.findViewById(ViewIds.fragment_toolbar);

    titleView = (TextView) view.findViewById(ViewIds.app_bar_name);
    usernameView = (TextView) view.findViewById(ViewIds.app_bar_username);
    profilePicView = (ProfilePictureDrawee) view.findViewById(ViewIds.profile_pic);
    profilePicView.setPictureFromUrls(currentUser.getUserId(), "");

    editProfilePicView = (ImageView) view.findViewById(ViewIds.edit_profile_pic);
    editProfilePicView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (popupMenu == null) {
          popupMenu = new PopupMenu(getContext(), editProfilePicView);
          popupMenu.getMenuInflater().inflate(MenuIds.edit_profile_pic_menu, popupMenu.getMenu());
          // With no Facebook id, the import item is removed from the menu before it is first
          // shown.
          if (Strings.isNullOrEmpty(currentUser.getFacebookId())) {
            popupMenu.getMenu().removeItem(ViewIds.import_from_fb);
          }

          popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
              // Stores a session with action "edit_profile_picture" and locks paging before going
              // to page 0; onPageEntered later checks that action to reload the picture and
              // removes the lock.
              if (item.getItemId() == ViewIds.take_photo) {
                setChatSession(new ChatSession(currentUser.getUserId(), currentUser.getUsername(),
                    "edit_profile_picture"));
                addPagingLock("profile_pict_paging_disabled");
                getNavigator().navigateTo(0);
                return true;
              }
              if (item.getItemId() == ViewIds.import_from_fb) {
                // Each request gets a fresh overlay, shown until the success or failure callback
                // hides it.
                loadingOverlay = new LoadingOverlay(getContext());
                loadingOverlay.show();
                // Import and delete share the key "update_profile_pic"; onDestroyView cancels all
                // pending requests through cancelAll.
                mutationRunner.execute(
                  "update_profile_pic",
                  profilePicRequests.importFromFacebook(),
                  new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                      refreshProfilePic();
                    }

                    private void refreshProfilePic() {
                      profilePicView.loadProfilePicture(currentUser.getUserId());
                      loadingOverlay.hide();
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                      Toast.makeText(getContext(), StringResourceIds.import_profile_pic_error,
                          Toast.LENGTH_SHORT).show();
                      loadingOverlay.hide();
                    }
                  }
                );
              } else if (item.getItemId() == ViewIds.delete) {
                loadingOverlay = new LoadingOverlay(getContext());
                loadingOverlay.show();
                mutationRunner.execute(
                  "update_profile_pic",
                  profilePicRequests.removeProfilePic(),
                  new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                      deleteProfilePic();
                    }

                    private void deleteProfilePic() {
                      profilePicView.clearPicture();
                      loadingOverlay.hide();
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                      Toast.makeText(getContext(), StringResourceIds.delete_profile_pic_error,
                          Toast.LENGTH_SHORT).show();
                      loadingOverlay.hide();
                    }
                  }
                );
              } else {
                // Unhandled items return false so the menu does not treat the click as consumed.
                return false;
              }
              return true;
            }
          });
        }
        popupMenu.show();
      }
    });

    setupToolbarButtons();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Set on every resume rather than once, so name or username changes show up when returning to
    // the screen.
    titleView.setText(currentUser.getName());
    usernameView.setText(currentUser.getUsername());
  }

  @Override
  public void onPause() {
    super.onPause();
    // Dismisses an open menu so it does not outlive the paused screen.
    if (popupMenu != null) {
      popupMenu.dismiss();
    }
  }

  @Override
  public final void onPageEntered() {
    // Both locks are lifted whichever one was set, whether by FriendActions.openFriendChat or by
    // the take-photo item.
    removePagingLock("friends_paging_disabled");
    removePagingLock("profile_pict_paging_disabled");

    // Could be the CreateProfilePic session
    ChatSession session = getChatSession();
    if (session != null && session.hasAction("edit_profile_picture")) {
      profilePicView.loadProfilePicture(currentUser.getUserId());
    }
    // Cleared after the check so a later entry does not reload the picture again for the same
    // session.
    setChatSession(null);

    // Each entry refreshes data and cancels notifications of the types in getEventTypes.
    friendsRefresher.refresh();
    logFriendsView();
  }

  @Override
  public final boolean showsToolbar() {
    return true;
  }

  @Override
  public final int getTitleResId() {
    return 0;
  }

  @Override
  public final void onPageLeft() {
    // Leaving the page turns the chevron around; nothing here resets its rotation.
    chevronButton.setRotation(180);
  }

  public final View.OnClickListener getSearchClickListener() {
    return searchClickListener;
  }

  private void setupToolbarButtons() {
    settingsButton = (ImageButton) toolbar2.findViewById(ViewIds.settings_button);
    searchButton = (ImageButton) toolbar2.findViewById(ViewIds.search_button);

    settingsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i = new Intent(getContext(), SettingsActivity.class);
        ServiceStarter.start(i, getContext());
      }
    });

    searchClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Adds a FriendItem fragment into the friends_home_fragment container under the tag
        // "FriendSearchFragment", with 0 for both remaining arguments.
        addFragment(ViewIds.friends_home_fragment, FriendItem.newInstance(), "FriendSearchFragment", 0, 0);
      }
    };
    searchButton.setOnClickListener(searchClickListener);
  }


  @Override
  public void onDestroyView() {
    // Pending requests are cancelled and the overlay hidden before the views their callbacks touch
    // are set to null.
    mutationRunner.cancelAll();
    if (loadingOverlay != null) {
      loadingOverlay.hide();
      loadingOverlay = null;
    }

    // Listeners are removed before each reference is dropped, so the views no longer point back at
    // this fragment.
    editProfilePicView.setOnClickListener(null);
    editProfilePicView = null;

    popupMenu = null;

    affordanceView.setOnClickListener(null);
    affordanceView = null;

    chevronButton.setOnClickListener(null);
    chevronButton = null;

    searchButton = null;
    settingsButton = null;

    viewPager.setAdapter(null);

    toolbar2 = null;
    viewPager = null;
    tabLayout = null;
    titleView = null;
    usernameView = null;
    profilePicView = null;

    // The parent's onDestroyView runs last, after this fragment's own cleanup.
    super.onDestroyView();
  }

  private static ImmutableList<Integer> getEventTypes() {
    // Fixed list of notification event types passed to cancelNotifications.
    return ImmutableList.of(6, 5, 8, 19);
  }

  /**
   * Only cancels notifications, for the current context and the types above.
   */
  private void logFriendsView() {
    notificationRegistry.cancelNotifications(getContext(), getEventTypes());
  }
}
