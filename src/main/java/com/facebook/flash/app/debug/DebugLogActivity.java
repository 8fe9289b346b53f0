/*
 * Shows the debug log as a scrolling list. On creation it copies the entries DebugLogger already
 * holds into logEntries. Between onStart and onStop it also receives new entries as a LogListener.
 * Each change posts refreshRunnable to the list view, which redraws the list and jumps to the
 * newest entry. The options menu can clear both the logger and the local list.
 */
package com.facebook.flash.app.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.MenuIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.common.BaseActivity;
import com.facebook.flash.common.DebugLogger;
import com.facebook.flash.common.LogEntry;
import com.facebook.flash.common.LogListener;

import java.util.ArrayList;
import java.util.Arrays;

public class DebugLogActivity extends BaseActivity implements LogListener {

  final ArrayList<LogEntry> logEntries = new ArrayList<LogEntry>();
  ListView listView;
  BaseAdapter adapter;

  /**
   * Is posted instead of run directly, so the adapter refresh and scroll run on the view's thread
   * whatever thread reported the change.
   */
  private final Runnable refreshRunnable = new Runnable() {
    @Override
    public final void run() {
      adapter.notifyDataSetChanged();
      // Selecting the last index keeps the newest entry in view.
      listView.setSelection(logEntries.size() - 1);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.debug_log_activity);

    listView = (ListView)findViewById(ViewIds.list_view);

    setupAdapter();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(MenuIds.menu_debug_log_activity, menu);
    return true;
  }

  @Override
  protected void onStart() {
    super.onStart();
    // New entries arrive only while the activity is started. Entries logged while it is stopped
    // are not added to this list.
    DebugLogger.getInstance().addListener(this);
  }

  @Override
  protected void onStop() {
    DebugLogger.getInstance().removeListener(this);
    super.onStop();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Clears the logger's store and the local copy, so a later reopen of the screen does not
    // reload the old entries.
    if (item.getItemId() == ViewIds.action_debug_log_clear) {
      DebugLogger.getInstance().clear();
      logEntries.clear();
      listView.post(refreshRunnable);
      return true;
    }
    return false;
  }

  @Override
  public final void onLogEntry(LogEntry entry) {
    // Unlike the overlay view, the entry is added on the calling thread and only the refresh is
    // posted.
    logEntries.add(entry);
    listView.post(refreshRunnable);
  }

  private void setupAdapter() {
    // Seeds the list with a snapshot of existing entries before the adapter is attached, so the
    // first layout already shows them.
    logEntries.addAll(Arrays.asList(DebugLogger.getInstance().getEntries()));
    adapter = new BaseAdapter() {
      @Override
      public final int getCount() {
        return logEntries.size();
      }

      @Override
      public final Object getItem(int position) {
        return logEntries.get(position);
      }

      @Override
      public final long getItemId(int position) {
        // Every row reports id 0, so rows are not told apart by id.
        return 0;
      }

      @Override
      public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one. The debug_log_text layout must have a
        // TextView as its root because of the cast below.
        View view = convertView;
        if (view == null) {
          view = LayoutInflater.from(DebugLogActivity.this).inflate(
              LayoutIds.debug_log_text,
              parent,
              false);
        }
        ((TextView)view).setText(getItem(position).toString());
        return view;
      }
    };
    listView.setAdapter(adapter);
  }
}
