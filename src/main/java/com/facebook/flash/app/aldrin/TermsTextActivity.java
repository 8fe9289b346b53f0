/*
 * Shows a text page with an up button, choosing the body text from the term_type string extra of
 * the launching intent.
 */
package com.facebook.flash.app.aldrin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.facebook.ViewIds;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;

public class TermsTextActivity extends AppCompatActivity {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.terms_text_layout);

    // Requires a theme that provides an action bar, since getSupportActionBar returns null
    // otherwise.
    final ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(StringResourceIds.privacy_and_terms);
    actionBar.setDisplayHomeAsUpEnabled(true);

    final TextView termsText = (TextView) findViewById(ViewIds.terms_text);

    final Intent myIntent = getIntent(); // gets the previously created intent
    final String termType = myIntent.getStringExtra("term_type");

    // Only the exact value data_policy selects the privacy policy text. Any other value falls to
    // the third-party notice.
    switch (termType) {
    case "data_policy":
      termsText.setText(StringResourceIds.aldrin_privacy_policy_content);
      break;
    default:
      termsText.setText(StringResourceIds.aldrin_third_party_notice_content);
    }
  }
}
