/*
 * Shows contacts in a RecyclerView through the injected FriendsRecyclerAdapter. onCreate injects
 * before touching friendsAdapter, then registers a load callback that turns loaded contacts into
 * items, adds a placeholder subtitle, and subscribes as a ContactListener so later adds, removals
 * and updates patch the adapter one contact at a time. Leaving through back or the skip menu item
 * runs finishNux, which resets NuxManager and stores the nux-seen setting as false; onDestroy
 * unsubscribes.
 */
package com.facebook.flash.app.nux;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.LayoutIds;
import com.facebook.MenuIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.inject.Injector;
import com.facebook.flash.app.common.BaseActivity;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.listener.ContactListener;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.friends.FriendsRecyclerAdapter;
import com.facebook.flash.app.friends.PlaceholderItem;
import com.facebook.flash.app.friends.RankedItem;
import com.facebook.flash.app.friends.RecentFriendItem;
import com.facebook.flash.app.friends.StaticFriendItem;
import com.facebook.flash.app.view.list.CustomLinearLayoutManager;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.google.common.collect.ImmutableList;

/**
 * Displays the user's friends along with information about adding more friends.
 */
public class FlashNuxActivity extends BaseActivity implements ContactListener {

  /**
   * These collaborators are assigned only by injectFields, which FlashNuxActivityMembersInjector
   * calls; onCreate first reads them after its Injector.inject call.
   */
  private ContactManager dataSource;
  private AppSettings settings;
  private NuxManager nuxManager;
  FriendsRecyclerAdapter friendsAdapter;
  private RecyclerView recyclerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutIds.nux_activity);

    // Injection must come before setAdapter below, which otherwise would receive a null adapter.
    Injector.inject(FlashNuxActivity.class, this);
    final Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
    toolbar.setTitle(StringResourceIds.add_friends_title);
    this.setSupportActionBar(toolbar);

    recyclerView =
        (RecyclerView) findViewById(ViewIds.nux_recycler_view);
    recyclerView.setAdapter(friendsAdapter);
    recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));

    dataSource.addLoadCallback(new ResultCallback<Contact>() {
      @Override
      public final void onLoaded(ImmutableList<Contact> contacts) {
        final ImmutableList.Builder itemsListBuilder = ImmutableList.builder();
        boolean addedMeSectionAdded = false;
        boolean summarySectionAdded = false;
        for (final Contact contact : contacts) {
          switch (contact.friendshipStatus()) {
            case 0:
              itemsListBuilder.add(
                  new RankedItem(contact));
              summarySectionAdded = true;
              break;
            case 2:
              itemsListBuilder.add(
                  new RecentFriendItem(
                      contact));
              addedMeSectionAdded = true;
              break;
          }
        }
        if (addedMeSectionAdded) {
          friendsAdapter
              .addItem(
                  new StaticFriendItem(
                      1,
                      FlashNuxActivity.this.getString(StringResourceIds.added_me_section),
                      null));
        }

        if (summarySectionAdded) {
          friendsAdapter
              .addItem(
                  new StaticFriendItem(
                      3,
                      getAddMoreFriendsTitle(),
                      getAddMoreFriendsDescription()));
        }
        friendsAdapter.setItems(itemsListBuilder.build());
      }
    });

    // The subtitle string is chosen by whether auto-friending is enabled in AppSettings.
    friendsAdapter.addItem(
        new PlaceholderItem(
            settings.isAutoFriendingEnabled()
                ? StringResourceIds.friend_nux_subtitle_with_autofriending
                : StringResourceIds.friend_nux_subtitle));

    // A null item animator turns off RecyclerView's add, remove and change animations for this
    // list.
    recyclerView.setItemAnimator(null);

    // Paired with removeListener in onDestroy; from here on onAdded, onRemoved and onUpdated may
    // change the adapter.
    dataSource.addListener(this);
  }

  static void injectFields(
      FlashNuxActivity instance,
      ContactManager dataSource,
      AppSettings settings,
      NuxManager nuxManager,
      FriendsRecyclerAdapter friendsRecyclerAdapter) {
    instance.dataSource = dataSource;
    instance.settings = settings;
    instance.nuxManager = nuxManager;
    instance.friendsAdapter = friendsRecyclerAdapter;
  }

  @Override
  public void onBackPressed() {
    // finishNux runs before super.onBackPressed, so NuxManager and settings are updated as the
    // screen closes.
    finishNux();
    super.onBackPressed();
  }

  public final String getAddMoreFriendsTitle() {
    return getString(
        StringResourceIds.add_more_friends_section);
  }

  public final String getAddMoreFriendsDescription() {
    return getString(
        StringResourceIds.add_more_friends_description);
  }

  @Override
  public final void onAdded(final Contact contact) {
    // Mirrors the load callback for one contact: status 2 adds a RecentFriendItem and 0 a
    // RankedItem, each followed by its section header; other statuses add nothing.
    switch (contact.friendshipStatus()) {
      case 2:
        friendsAdapter
            .addItem(
                new RecentFriendItem(contact));
        friendsAdapter
            .addItem(
                new StaticFriendItem(
                    1,
                    FlashNuxActivity.this.getString(StringResourceIds.added_me_section),
                    null));
        break;
      case 0:
        friendsAdapter.addItem(new RankedItem(contact));
        friendsAdapter.addItem(
            new StaticFriendItem(
                3,
                getAddMoreFriendsTitle(),
                getAddMoreFriendsDescription()));
        break;
    }
  }

  @Override
  public final void onRemoved(final Contact contact) {
    // removeItemById takes a long, so the id string is parsed; a non-numeric id throws
    // NumberFormatException.
    friendsAdapter.removeItemById(Long.parseLong(contact.id()));
  }

  @Override
  public final void onUpdated(final Contact contact) {
    // Statuses 2 and 0 replace the stored item with a freshly built one, 5 removes the contact,
    // and any other status is passed to updateContact unchanged.
    switch (contact.friendshipStatus()) {
      case 2:
        friendsAdapter.updateItem(new RecentFriendItem(contact));
        break;
      case 5:
        friendsAdapter.removeItemById(Long.parseLong(contact.id()));
        break;
      case 0:
        friendsAdapter.updateItem(new RankedItem(contact));
        break;
      default:
        friendsAdapter.updateContact(contact);
        break;
    }
  }

  @Override
  protected void onDestroy() {
    recyclerView = null;
    dataSource.removeListener(this);
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(MenuIds.nux_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final boolean result;
    // The skip item runs finishNux, closes the screen and reports the event as handled; every
    // other item gets the default handling.
    if (item.getItemId() == ViewIds.action_skip) {
      finishNux();
      finish();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  /**
   * Clears NuxManager's in-memory shown flag and writes false to the nux-seen setting.
   */
  private void finishNux() {
    nuxManager.reset();
    settings.setNuxSeen(false);
  }
}
