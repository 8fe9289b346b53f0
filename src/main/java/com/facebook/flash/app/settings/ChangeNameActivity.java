/*
 * Lets the user change their display name. onCreate fills the shared single-field layout with name
 * labels and wires the save button to saveName. saveName shows a progress bar and posts the field
 * text to "change_name" through the auth session. On success the name is stored in the injected
 * profile and the screen closes; on failure the bar is hidden and an error dialog is shown,
 * leaving the screen open for another try.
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

public class ChangeNameActivity extends AppCompatActivity {
  private NetworkExecutor networkExecutor;
  private AuthSession authSession;
  /**
   * Receives the new name, but only after the server accepts it; see onSaved.
   */
  ConnectivityMonitor profile;

  /**
   * Called by the injector; saveName depends on all three fields being set.
   */
  static void injectChangeNameActivity(
      ChangeNameActivity instance,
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
    Injector.inject(ChangeNameActivity.class, this);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(StringResourceIds.name_title);
    actionBar.setDisplayHomeAsUpEnabled(true);

    final TextView descriptionView = (TextView) findViewById(ViewIds.description);
    final EditText input = (EditText) findViewById(ViewIds.pref_change);
    final Button saveButton = (Button) findViewById(ViewIds.pref_change_button);
    descriptionView.setText(StringResourceIds.name_subtitle);
    saveButton.setText(StringResourceIds.save_button);

    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The text is read when Save is tapped and sent as is, so an empty field sends an empty
        // name; nothing is checked on this side.
        final String newName = input.getText().toString();
        saveName(newName);
      }
    });
  }

  private void saveName(final String name) {
    // The progress bar stays visible until one of the two callbacks hides it.
    final ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);
    progressBar.setVisibility(View.VISIBLE);

    // The parameters carry the new name plus a method entry of post; the response body is never
    // read, only whether the call succeeded.
    authSession.submit("", networkExecutor.fetchAsync("change_name",
        ImmutableMap.of("name", name, "method", "post"),
        ChangeNameResponse.class),
        new ResponseCallback<ChangeNameResponse>() {
          @Override
          public void onSuccess(ChangeNameResponse response) {
              onSaved();
          }

          @Override
          protected void onFailure(Throwable e) {
            progressBar.setVisibility(View.GONE);
            // The throwable and the invalid_name message go to the dialog together, and the
            // entered text stays in the field.
            ErrorDialogs.showError(
                    ChangeNameActivity.this, e, ChangeNameActivity.this.getResources()
                            .getString(StringResourceIds.invalid_name));
          }

          private void onSaved() {
            progressBar.setVisibility(View.GONE);
            // The profile is updated only after the server confirms, so a failed request leaves
            // the stored name unchanged.
            profile.setName(name);
            finish();
          }
        });
  }
}
