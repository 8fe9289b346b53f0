/*
 * Shows a scrolling number list three rows tall, with a shaded band behind the middle row and a
 * seconds label laid over the frame, and tracks which row sits in that band. Taps and
 * scroll-settling both go through setSelectedPosition, which updates selectedPosition and the
 * label, and then scroll the chosen row to offset lineHeight so it lands in the band. lineHeight
 * must be read before the list is sized or the band drawn, which is why initListView runs first in
 * the constructor.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.DimenIds;
import com.facebook.LayoutIds;
import com.facebook.PluralIds;

final class DurationPickerView extends FrameLayout implements OnScrollListener, OnItemClickListener {

  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private TextView durationLabel;
  TimerPickerView listView;
  int lineHeight;
  int selectedPosition;

  /********************
   * Add views
   ********************/

  public DurationPickerView(Context context) {
    super(context);
    this.setBackground(new ColorDrawable(Color.WHITE));
    // A FrameLayout, as a ViewGroup, skips onDraw unless this flag is cleared, so the band would
    // not be painted without it.
    this.setWillNotDraw(false);

    initListView(context);
    // The label is added after the list, so it is drawn on top of it.
    initLabel(context);

    linePaint.setStyle(Paint.Style.FILL);
    linePaint.setColor(0x44888888);
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    // Covers y from lineHeight to 2 * lineHeight, the middle of the three rows; onDraw runs before
    // children are drawn, so the band sits behind the list.
    canvas.drawRect(0, lineHeight, getWidth(), lineHeight * 2, linePaint);
  }

  private void initListView(Context context) {
    lineHeight = context.getResources().getDimensionPixelSize(DimenIds.timer_picker_line_height);

    listView = new TimerPickerView(context);
    // Exactly three rows tall, so the row whose top is at lineHeight is the middle one.
    listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 3 * lineHeight));
    listView.setOnItemClickListener(this);
    listView.setOnScrollListener(this);
    this.addView(listView);
  }

  private void initLabel(Context context) {
    durationLabel =
        (TextView) LayoutInflater.from(context)
            .inflate(LayoutIds.timer_picker_item, null, false);
    // A left padding of half the display width starts the label text at the horizontal centre of
    // the screen.
    durationLabel
        .setPadding(getResources().getDisplayMetrics().widthPixels / 2, 0, 0, 0);
    this.addView(durationLabel);
  }

  /********************
   * Picker related methods
   ********************/

  final void scrollToPosition(int position) {
    // An offset of lineHeight puts the row's top on the band's top edge.
    listView.setSelectionFromTop(position, lineHeight);
    setSelectedPosition(position);
  }

  final void setSelectedPosition(int pos) {
    selectedPosition = pos;
    String label = getResources().getQuantityString(
        PluralIds.time_duration_seconds, pos, pos);
    durationLabel.setText(label);
  }

  final int getSelectedPosition() {
    return selectedPosition;
  }

  /********************
   * Handle selection
   ********************/

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Only rows 1 to 10 are selectable; taps on row 0 or beyond 10 are ignored.
    if (position <= 0 || position > 10) {
      return;
    }

    setSelectedPosition(position);
    listView.smoothScrollToPositionFromTop(position, lineHeight);
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int state) {
    // Once scrolling stops, find where the list ended and select the middle row
    if (state == OnScrollListener.SCROLL_STATE_IDLE) {
      final int top = listView.getChildAt(0).getTop();
      // A top of 0 means the rows are aligned, so the middle visible row is the first visible row
      // plus one.
      if (top == 0) {
        setSelectedPosition(listView.getFirstVisiblePosition() + 1);
      } else {
        // The list stopped between rows, so snap to the row closest to the middle band
        listView.post(new Runnable() {
          @Override
          public void run() {
            int selectedPosition = listView.getFirstVisiblePosition() + 1;
            // Rounds to the nearest row: with lineHeight 100 and first visible row 3, a top of -60
            // is past -50 and selects 5, while a top of -30 selects 4. Integer division truncates,
            // so lineHeight 101 also gives -50.
            if (top < -1 * lineHeight / 2) {
              selectedPosition++;
            }
            setSelectedPosition(selectedPosition);
            listView.smoothScrollToPositionFromTop(selectedPosition, lineHeight);
          }
        });
      }
    }
  }

  /********************
   * Helpers
   ********************/

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }
}
