/*
 * Lets the user choose which contacts are marked blocked for a custom story setting. Once the
 * contact manager reports its contacts loaded, the activity fetches the story-blocked list and
 * hands the response, with the loaded contacts, to a BlockedListCallback built with this activity.
 * Each row tap flips the contact's blocked flag, the row's look and its membership in
 * selectedContacts. When the screen is destroyed after at least one tap, the ids of the selected
 * contacts are sent through setStoryPrivacy with the "CUSTOM" mode.
 */
package com.facebook.flash.app.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.network.StoryBlockedListResponse;
import com.facebook.flash.app.view.list.row.BlockListRow;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CustomStorySettingsActivity
    extends AppCompatActivity
    implements OnBlockClickListener {
  private ContactManager contactManager;
  BlockedUsersAdapter blockedUsersAdapter;
  private MessagingClient messagingClient;

  NetworkExecutor networkExecutor;
  AuthSession authSession;

  /**
   * Contacts that taps on this screen have marked blocked; a second tap on the same contact
   * removes it again.
   */
  final Set<Contact> selectedContacts = new HashSet<Contact>();
  /**
   * Set by any tap, even one later undone, so tapping a contact twice still causes the set to be
   * sent on destroy.
   */
  boolean settingsChanged = false;
  View progressView;

  static void injectCustomStorySettingsActivity(
      CustomStorySettingsActivity instance,
      ContactManager contactManager,
      BlockedUsersAdapter blockedUsersAdapter,
      MessagingClient messagingClient,
      NetworkExecutor networkExecutor,
      AuthSession authSession) {
    instance.contactManager = contactManager;
    instance.blockedUsersAdapter = blockedUsersAdapter;
    instance.messagingClient = messagingClient;
    instance.networkExecutor = networkExecutor;
    instance.authSession = authSession;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.custom_story_settings_activity);
    Injector.inject(CustomStorySettingsActivity.class, this);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(StringResourceIds.custom_story_setting_title);
    actionBar.setDisplayHomeAsUpEnabled(true);
    setUpList();
  }

  /**
   * The adapter's listener must be set before rows are tapped, since taps are routed to
   * onItemClicked on this activity.
   */
  private void setUpList() {
    progressView = findViewById(ViewIds.progress_bar);
    RecyclerView recyclerView =
        (RecyclerView) findViewById(ViewIds.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    blockedUsersAdapter.setListener(this);
    recyclerView.setAdapter(blockedUsersAdapter);
    recyclerView.setHasFixedSize(true);
    // The fetch is started only after contacts finish loading, so the callback is built with the
    // loaded contact list as well as the server response.
    contactManager.addLoadCallback(new ResultCallback<Contact>() {
      @Override
      public void onLoaded(final ImmutableList<Contact> result) {
        // Fetch the list of already blocked users
        authSession.submit("story_blocked_users",
            networkExecutor.fetchAsync("story_blocked_users", ImmutableMap.of(),
                StoryBlockedListResponse.class),
            new BlockedListCallback(CustomStorySettingsActivity.this, result));
      }
    });
  }

  @Override
  public void onItemClicked(BlockableContact contact, View view) {
    // The cast assumes every clicked view is a BlockListRow.
    BlockListRow blockListRow = (BlockListRow) view;
    settingsChanged = true;
    // The contact's flag, the row view and the set are changed together so they stay in step:
    // tapping an unblocked contact makes all three blocked, and tapping it again reverts all
    // three.
    if (contact.isBlocked()) {
      contact.setBlocked(false);
      blockListRow.setBlocked(false);
      selectedContacts.remove(contact.getContact());
    } else {
      contact.setBlocked(true);
      blockListRow.setBlocked(true);
      selectedContacts.add(contact.getContact());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels the story-blocked fetch if it is still pending.
    authSession.cancelAll();
    // Nothing is sent if the screen is closed without any tap.
    if (settingsChanged) {
      final ArrayList<String> contactIds = new ArrayList<String>();
      // The whole selected set is sent each time, not a list of changes; if every tap was undone,
      // an empty id list is sent.
      for (Contact c : selectedContacts) {
        contactIds.add(c.id());
      }

      messagingClient.setStoryPrivacy("CUSTOM", contactIds, true);
    }
  }

  /**
   * Builds and shows right away a dialog that only the OK button can close; it is returned so the
   * caller can keep a reference to it.
   */
  final AlertDialog showFetchFailureDialog() {
    return new AlertDialog.Builder(this)
        .setMessage(StringResourceIds.story_settings_fetch_failure_dialog)
        .setPositiveButton(android.R.string.ok, null)
        .setCancelable(false)
        .show();
  }
}
