package com.facebook.flash.app.view.list.row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The row inflates its layout by the number that LayoutIds gives, and finds its views. */
@RunWith(RobolectricTestRunner.class)
public class TitleSubtitleRowTest {

  @Test
  public void inflatesItsLayoutByTheTablesNumber() {
    assertEquals(
        LayoutIds.title_subtitle_image,
        RuntimeEnvironment.getApplication().getResources()
            .getIdentifier("title_subtitle_image", "layout", "com.facebook.flash"));
    TitleSubtitleRow row = new TitleSubtitleRow(RuntimeEnvironment.getApplication());
    row.setTitle("Title");
    row.setSubtitle("Subtitle");
    assertEquals("Title", ((TextView) row.findViewById(ViewIds.title)).getText().toString());
    assertEquals("Subtitle", ((TextView) row.findViewById(ViewIds.subtitle)).getText().toString());
    assertNotNull(row.findViewById(ViewIds.x_out));
  }
}
