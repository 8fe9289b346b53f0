/*
 * The static inject method stores the three dependencies, and onCreate has Injector.inject fill
 * them before any of them is used. The username box starts without suggestions and gets them when
 * the contact manager's load callback delivers the contacts. The report button rejects an empty
 * username; otherwise it sends the report, shows a toast and closes the screen. The up button
 * closes the screen through ToolbarSettingsActivity.finishOnUp.
 */
package com.facebook.flash.app.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.settings.internal.ToolbarSettingsActivity;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a user whose stories break the rules: the user picks the username (the contacts'
 * usernames are offered as they type) and says why; the report goes to the server through the
 * messaging client.
 */
public class ReportStoriesActivity extends AppCompatActivity {
  private MessagingClient messagingClient;
  private ServerConfig serverConfig;
  private ContactManager contactManager;

  /**
   * Stores the dependencies exactly as given, with no checks.
   */
  static void inject(
      ReportStoriesActivity activity,
      MessagingClient messagingClient,
      ServerConfig serverConfig,
      ContactManager contactManager) {
    activity.messagingClient = messagingClient;
    activity.serverConfig = serverConfig;
    activity.contactManager = contactManager;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before the findViewById calls below, which look up views in this layout.
    setContentView(LayoutIds.report_stories_layout);
    // Must run before contactManager and messagingClient are used below, or they are still null.
    Injector.inject(ReportStoriesActivity.class, this);
    ActionBar actionBar = getSupportActionBar();
    // Assumes the theme supplies an action bar; getSupportActionBar returns null otherwise.
    actionBar.setTitle(StringResourceIds.report_stories_title);
    actionBar.setDisplayHomeAsUpEnabled(true);

    final AutoCompleteTextView usernameInput =
        (AutoCompleteTextView) findViewById(ViewIds.report_stories_username_line);
    final EditText reasonInput = (EditText) findViewById(ViewIds.reason_input);

    // Until this callback delivers the contacts, the box offers no suggestions.
    contactManager.addLoadCallback(new ResultCallback<Contact>() {
      @Override
      public void onLoaded(ImmutableList<Contact> contacts) {
        List<String> usernames = new ArrayList<>();
        for (Contact contact : contacts) {
          // Contacts with a null or empty username are left out of the suggestions.
          if (!TextUtils.isEmpty(contact.username())) {
            usernames.add(contact.username());
          }
        }
        // ArrayAdapter's default filter matches typed text against the start of each username.
        usernameInput.setAdapter(new ArrayAdapter<String>(ReportStoriesActivity.this,
            LayoutIds.report_stories_dropdown_line, usernames));
      }
    });

    findViewById(ViewIds.report_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Trimmed first, so a username made only of spaces counts as empty.
        String username = usernameInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
          // Shows the prompt on the field and sends nothing.
          usernameInput.setError(getString(StringResourceIds.report_question));
          return;
        }
        // The reason may be empty, since only the username is checked. The app's package name goes
        // as the third argument.
        messagingClient.reportStory(
            username, reasonInput.getText().toString().trim(), getPackageName());
        // A toast is not tied to the activity's window, so it stays on screen after the finish
        // that follows.
        Toast.makeText(ReportStoriesActivity.this, StringResourceIds.post_report_subtitle,
            Toast.LENGTH_LONG).show();
        // Any result of reportStory is ignored, and the screen closes right away.
        finish();
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // finishOnUp is tried first, and the platform handles the item only when it returns false.
    return ToolbarSettingsActivity.finishOnUp(this, item) || super.onOptionsItemSelected(item);
  }
}
