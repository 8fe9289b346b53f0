/*
 * Overlay view that shows the MQTT channel state and a live tail of the debug log. It inflates its
 * own content and seeds the list from DebugLogger. While attached to a window it is registered
 * with the default EventBus and listed as a DebugLogger listener. Connection events arrive on a
 * background thread and log entries may come from any thread, so both kinds of update are posted
 * to the view's thread before touching widgets.
 */
package com.facebook.flash.app.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.events.ConnectionStateEvent;
import com.facebook.flash.common.DebugLogger;
import com.facebook.flash.common.LogEntry;
import com.facebook.flash.common.LogListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebugOverlayView extends FrameLayout implements LogListener {

  TextView mqttStateText;
  ListView listView;

  final ArrayList<LogEntry> logEntries = new ArrayList<LogEntry>();
  BaseAdapter adapter;

  public DebugOverlayView(Context context) {
    this(context, null);
  }

  public DebugOverlayView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DebugOverlayView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Inflates into this FrameLayout, so the findViewById calls below look up children of this
    // view.
    inflate(getContext(), LayoutIds.debug_overlay_content, this);

    mqttStateText = (TextView)findViewById(ViewIds.mqtt_state_text_view);
    listView = (ListView)findViewById(ViewIds.list_view);

    setupAdapter();
  }

  /**
   * BACKGROUND mode delivers the event off the main thread, which is why updateMqttState posts its
   * widget changes.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onNetworkMqttChannelEvent(ConnectionStateEvent event) {
    updateMqttState(event.state);
  }

  private synchronized void updateMqttState(int newState) {
    final String stateText;
    final int color;
    // Maps the state code to a label and an ARGB color. For example, 1 gives "CONNECTING" on
    // opaque yellow, and any code outside 0 to 2 shows "UNKNOWN" in grey.
    switch (newState) {
      case 0:
        stateText = "CONNECTED";
        color = 0xFF00FF00;
        break;

      case 1:
        stateText = "CONNECTING";
        color = 0xFFFFFF00;
        break;

      case 2:
        stateText = "DISCONNECTED";
        color = 0xFFFF0000;
        break;

      default:
        stateText = "UNKNOWN";
        color = 0xFF888888;
    }

    // The label and color are final locals, so the posted runnable captures the values for this
    // call.
    post(new Runnable() {
      @Override
      public void run() {
        mqttStateText.setText("MQTT Channel: " + stateText);
        mqttStateText.setBackgroundColor(color);
      }
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registration is tied to window attachment and undone in onDetachedFromWindow, so the
    // detached view gets no events.
    EventBus.getDefault().register(this);
    DebugLogger.getInstance().addListener(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    EventBus.getDefault().unregister(this);
    DebugLogger.getInstance().removeListener(this);
    super.onDetachedFromWindow();
  }

  @Override
  public final void onLogEntry(final LogEntry entry) {
    // The add happens inside the posted runnable, so logEntries is only changed on the view's
    // thread, where the adapter reads it.
    post(new Runnable() {
      @Override
      public final void run() {
        logEntries.add(entry);
        adapter.notifyDataSetChanged();
        listView.setSelection(logEntries.size() - 1);
      }
    });
  }

  private void setupAdapter() {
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
        View view = convertView;
        // Reuses the recycled row when there is one. The debug_log_text layout must have a
        // TextView as its root for the cast below.
        if (view == null) {
          view = LayoutInflater.from(DebugOverlayView.this.getContext()).inflate(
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
