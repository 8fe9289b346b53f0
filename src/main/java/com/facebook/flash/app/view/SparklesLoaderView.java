/*
 * A ProgressBar that always starts out indeterminate.
 */
package com.facebook.flash.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner a media page shows while its media loads; the page fades it out once the media is
 * in.
 */
public class SparklesLoaderView extends ProgressBar {

  public SparklesLoaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Set after super has read the layout attributes, so it overrides a determinate setting given
    // in XML.
    setIndeterminate(true);
  }
}
