/*
 * onCreate sets the layout, then bindRow gives each of the three rows in it a title and a click
 * handler. The terms row opens WebViewActivity with a title and a url extra. The data policy row
 * opens TermsTextActivity with a term_type extra. The notices row hands off to
 * ThirdPartyNoticesActivity.launch. The up button goes through ToolbarSettingsActivity.finishOnUp
 * as in the other settings screens.
 */
package com.facebook.flash.app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.content.intent.ServiceStarter;
import com.facebook.flash.app.aldrin.TermsTextActivity;
import com.facebook.flash.app.settings.internal.ToolbarSettingsActivity;
import com.facebook.flash.app.webview.WebViewActivity;
import com.facebook.flash.common.FlashUrls;

/**
 * Privacy and terms: opens the terms of use (a web page), the data policy and the third-party
 * notices.
 */
public class TermsActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before bindRow, which finds the rows in this layout.
    setContentView(LayoutIds.terms_layout);
    ActionBar actionBar = getSupportActionBar();
    // Assumes the theme supplies an action bar; getSupportActionBar returns null otherwise.
    actionBar.setTitle(StringResourceIds.privacy_and_terms);
    actionBar.setDisplayHomeAsUpEnabled(true);

    bindRow(ViewIds.row_1, StringResourceIds.terms, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(TermsActivity.this, WebViewActivity.class);
        // The title extra reuses the row's own string, so the page heading matches the row label.
        intent.putExtra("title", getString(StringResourceIds.terms));
        // The terms address goes as a string extra, taken from the Uri-like value that getTermsUrl
        // returns.
        intent.putExtra("url", FlashUrls.getTermsUrl().toString());
        ServiceStarter.launch(intent, TermsActivity.this);
      }
    });
    bindRow(ViewIds.row_2, StringResourceIds.data_policy, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(TermsActivity.this, TermsTextActivity.class);
        // Selects which text TermsTextActivity shows, by a literal key and value.
        intent.putExtra("term_type", "data_policy");
        ServiceStarter.launch(intent, TermsActivity.this);
      }
    });
    bindRow(ViewIds.row_3, StringResourceIds.third_party_notices, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ThirdPartyNoticesActivity.launch(TermsActivity.this);
      }
    });
  }

  /**
   * Each row layout holds a title view and a subtitle view. The subtitle is hidden because these
   * rows have only a title. A row id missing from the layout makes findViewById return null and
   * the next line throw.
   */
  private void bindRow(int rowId, int titleId, View.OnClickListener listener) {
    View row = findViewById(rowId);
    ((TextView) row.findViewById(ViewIds.title)).setText(titleId);
    row.findViewById(ViewIds.subtitle).setVisibility(View.GONE);
    row.setOnClickListener(listener);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // finishOnUp is tried first, and the platform handles the item only when it returns false.
    return ToolbarSettingsActivity.finishOnUp(this, item) || super.onOptionsItemSelected(item);
  }
}
