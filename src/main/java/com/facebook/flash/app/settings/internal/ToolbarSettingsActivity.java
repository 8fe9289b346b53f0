/*
 * A base for the internal settings screens. onCreate titles the action bar from getToolbarTitle
 * and shows the up arrow, and choosing that arrow finishes the screen. Subclasses build their
 * preference screens after calling super.onCreate. copyToClipboard is shared by screens that copy
 * a value.
 */
package com.facebook.flash.app.settings.internal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import com.facebook.StringResourceIds;

/**
 * A preference screen whose action bar shows the screen's title and an up arrow that closes it.
 */
public abstract class ToolbarSettingsActivity extends BaseFlashActivity {

  /** The title shown in the action bar. */
  abstract String getToolbarTitle();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getSupportActionBar();
    // getToolbarTitle runs inside the subclass's super.onCreate call, so it must not rely on
    // anything the subclass sets up later in its own onCreate.
    actionBar.setTitle(getToolbarTitle());
    actionBar.setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow is handled here; any other item falls through to the base class.
    return finishOnUp(this, item) || super.onOptionsItemSelected(item);
  }

  /** Closes the activity when the item is its action bar's up arrow; true when it did. */
  public static boolean finishOnUp(Activity activity, MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      activity.finish();
      return true;
    }
    return false;
  }

  /** Puts the text on the clipboard and says so. */
  static void copyToClipboard(Context context, String text) {
    ClipboardManager clipboard =
        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    // The text is used as both the clip's label and its content.
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    Toast.makeText(context, StringResourceIds.copied_to_clipboard, Toast.LENGTH_SHORT).show();
  }
}
