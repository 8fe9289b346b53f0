/*
 * Makes the toolbar the activity's support action bar and fills it with a new search field that
 * reports text changes to the given listener, returning that field.
 */
package com.facebook.flash.app.common;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.facebook.flash.app.view.navigation.SearchEditText;
import com.facebook.flash.app.view.navigation.TextChangeListener;

public final class ToolbarHelper {
  public static SearchEditText setUpNavigation(AppCompatActivity activity, Toolbar toolbar,
      TextChangeListener listener, android.content.Context context) {
    SearchEditText searchEditText = new com.facebook.flash.app.view.navigation.SearchEditText(
        context);
    searchEditText.setOnTextChangedListener(listener);

    activity.setSupportActionBar(toolbar);

    ActionBar actionBar = activity.getSupportActionBar();
    actionBar.setDisplayShowCustomEnabled(true);
    // -1 is MATCH_PARENT for width and height, so the field spans the whole bar.
    actionBar.setCustomView(searchEditText, new android.support.v7.widget.Toolbar.LayoutParams(-1, -1));

    return searchEditText;
  }
}
