/*
 * Lets the user change their username. It uses the same single-field layout and flow as the name
 * screen. The save button sends the field text to saveUsername, which shows a progress bar and
 * posts it to "change_username" through the auth session. On success the username is written to
 * the injected profile and the activity finishes; on failure the bar is hidden and an error dialog
 * appears, so the user can edit and retry.
 */
package com.facebook.flash.app.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.dialogs.ErrorDialogs;
import com.facebook.flash.app.network.ChangeNameResponse;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableMap;

public class ChangeUsernameActivity extends AppCompatActivity {
  private NetworkExecutor networkExecutor;
  private AuthSession authSession;
  /**
   * Receives the username once the server has accepted it; see onSaved.
   */
  ConnectivityMonitor profile;

  /**
   * Called by the injector; saveUsername uses every field set here.
   */
  static void injectChangeUsernameActivity(
      ChangeUsernameActivity instance,
      NetworkExecutor networkExecutor,
      AuthSession authSession,
      ConnectivityMonitor profile) {
    instance.networkExecutor = networkExecutor;
    instance.authSession = authSession;
    instance.profile = profile;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.change_item_layout);
    Injector.inject(ChangeUsernameActivity.class, this);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(StringResourceIds.username_title);
    actionBar.setDisplayHomeAsUpEnabled(true);

    final TextView descriptionView = (TextView) findViewById(ViewIds.description);
    final EditText input = (EditText) findViewById(ViewIds.pref_change);
    final Button saveButton = (Button) findViewById(ViewIds.pref_change_button);
    descriptionView.setText(StringResourceIds.username_subtitle);
    saveButton.setText(StringResourceIds.save_button);

    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Read when Save is tapped and sent unchecked, so an empty field sends an empty username.
        final String newUsername = input.getText().toString();
        saveUsername(newUsername);
      }
    });
  }

  private void saveUsername(final String username) {
    // Shown until either callback hides it again.
    final ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);
    progressBar.setVisibility(View.VISIBLE);

    // The parameters carry the username plus a method entry of post; the response object is not
    // read.
    authSession.submit("", networkExecutor.fetchAsync("change_username",
        ImmutableMap.of("username", username, "method", "post"),
        ChangeNameResponse.class),
        new ResponseCallback<ChangeNameResponse>() {
          @Override
          public void onSuccess(ChangeNameResponse response) {
              onSaved();
          }

          @Override
          protected void onFailure(Throwable e) {
            progressBar.setVisibility(View.GONE);
            // The throwable and the invalid_username message go to the dialog, and the screen
            // stays open.
            ErrorDialogs.showError(
                    ChangeUsernameActivity.this, e, ChangeUsernameActivity.this.getResources()
                            .getString(StringResourceIds.invalid_username));
          }

          private void onSaved() {
            progressBar.setVisibility(View.GONE);
            // The stored username changes only after the server confirms, so a failed request
            // leaves it untouched.
            profile.setUsername(username);
            finish();
          }
        });
  }
}
