/*
 * Lets the user set a new password typed twice. The save button compares the two fields and passes
 * the text to savePassword only when they match exactly. savePassword shows a progress bar and
 * posts the password to "change_password" through the auth session. Success hides the bar and
 * closes the screen; failure hides it and shows an error dialog. The response is parsed with the
 * same class the name change uses, and nothing from it is read.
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
import com.facebook.flash.common.ResponseCallback;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableMap;

public class ChangePasswordActivity extends AppCompatActivity {
  private NetworkExecutor networkExecutor;
  private AuthSession authSession;

  static void injectChangePasswordActivity(
      ChangePasswordActivity instance,
      NetworkExecutor networkExecutor,
      AuthSession authSession) {
    instance.networkExecutor = networkExecutor;
    instance.authSession = authSession;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The two-field layout: pref_change holds the new password and confirm_pref_change holds the
    // repeat.
    setContentView(LayoutIds.change_two_items_layout);
    Injector.inject(ChangePasswordActivity.class, this);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(StringResourceIds.password_title);
    actionBar.setDisplayHomeAsUpEnabled(true);

    final TextView descriptionView = (TextView) findViewById(ViewIds.description);
    final EditText passwordField = (EditText) findViewById(ViewIds.pref_change);
    final EditText confirmField = (EditText) findViewById(ViewIds.confirm_pref_change);
    final Button saveButton = (Button) findViewById(ViewIds.pref_change_button);
    descriptionView.setText(StringResourceIds.new_password);
    passwordField.setHint(StringResourceIds.new_password_hint);
    confirmField.setHint(StringResourceIds.new_password_second_hint);
    saveButton.setText(StringResourceIds.save_button);

    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The comparison is exact and case-sensitive: "abc" against "abc " counts as a mismatch
        // and shows the password_mismatch dialog with a null throwable, and no request is sent.
        // Two empty fields are equal, so an empty password passes this check.
        if (!passwordField.getText().toString().equals(confirmField.getText().toString())) {
          ErrorDialogs.showError(
                  ChangePasswordActivity.this, null, ChangePasswordActivity.this.getResources()
                          .getString(StringResourceIds.password_mismatch));
        } else {
          // Both fields hold the same text at this point, so reading the confirmation field gives
          // the same value as the first field.
          final String newPassword = confirmField.getText().toString();
          savePassword(newPassword);
        }
      }
    });
  }

  /**
   * Reached only after the match check in the click handler, which is the only place that checks
   * the two entries.
   */
  private void savePassword(final String password) {
    final ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);
    progressBar.setVisibility(View.VISIBLE);

    // The parameters carry the password under new_password plus a method entry of post; only
    // success or failure matters.
    authSession.submit("", networkExecutor.fetchAsync("change_password",
        ImmutableMap.of("new_password", password, "method", "post"),
        ChangeNameResponse.class),
        new ResponseCallback<ChangeNameResponse>() {
          @Override
          public void onSuccess(ChangeNameResponse response) {
              onSaved();
          }

          @Override
          protected void onFailure(Throwable e) {
            progressBar.setVisibility(View.GONE);
            // The server's throwable is shown with the invalid_password message; both fields keep
            // their text.
            ErrorDialogs.showError(
                    ChangePasswordActivity.this, e, ChangePasswordActivity.this.getResources()
                            .getString(StringResourceIds.invalid_password));
          }

          // Unlike the name and username screens, nothing is stored locally after success; the
          // activity just closes.
          private void onSaved() {
            progressBar.setVisibility(View.GONE);
            finish();
          }
        });
  }
}
