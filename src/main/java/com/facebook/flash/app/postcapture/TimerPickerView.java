/*
 * Scrollable list of countdown values: 12 rows, an empty row at each end and the numbers 1 to 10
 * between them, so row i shows i.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.AttributeIds;
import com.facebook.LayoutIds;

final class TimerPickerView extends ListView {
  public TimerPickerView(Context context) {
    super(context, null, AttributeIds.timerPickerStyle);

    String numbers[] = new String[12];
    // The blank first and last rows let the values 1 and 10 also be scrolled away from the list
    // edges.
    numbers[0] = "";
    numbers[11] = "";
    for (int i = 1; i <= 10; i++) {
      numbers[i] = String.valueOf(i);
    }

    final ArrayAdapter<String> arrayAdapter =
        new ArrayAdapter<>(context, LayoutIds.timer_picker_item, numbers);

    setAdapter(arrayAdapter);
  }
}
