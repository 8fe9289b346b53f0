/*
 * Shows the update prompt from an intent made by one of the two factories; the intent's extras
 * pick forced or expiring mode and carry the optional download link. onCreate injects the helper
 * and the logger and reads the extras. It then sets the texts, makes the update button launch
 * UpdateHelper's intent, and inflates the later button only when the prompt is not forced. The
 * forced field, set in onCreate, is read again by back handling and by every logged event, so all
 * three events are split by mode.
 */
package com.facebook.flash.app.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.analytics2.logger.EventConfig;
import com.facebook.content.intent.ServiceStarter;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableMap;

/**
 * Asks the user to update the app. A forced update (the installed version has expired) offers
 * only the update: the screen cannot be left with the back button, and it comes back whenever
 * the app is opened, while the update check still finds the version expired. An expiring prompt
 * also offers "later", which closes the screen.
 */
public class FlashUpdateActivity extends AppCompatActivity {
  /**
   * createIntent and onCreate share these keys; changing one side alone loses the mode or the
   * link.
   */
  private static final String EXTRA_FORCED = "forced";
  private static final String EXTRA_DOWNLOAD_LINK = "download_link";

  private UpdateHelper updateHelper;
  private FlashAnalyticsLogger analyticsLogger;

  private boolean forced;
  private String downloadLink;

  /** The screen for an expired version; downloadLink may be null (the app store page is used). */
  public static Intent createForcedUpdateIntent(Context context, String downloadLink) {
    return createIntent(context, true, downloadLink);
  }

  /** The screen for a version that expires soon; downloadLink may be null. */
  public static Intent createExpiringPromptIntent(Context context, String downloadLink) {
    return createIntent(context, false, downloadLink);
  }

  private static Intent createIntent(Context context, boolean forced, String downloadLink) {
    Intent intent = new Intent(context, FlashUpdateActivity.class);
    intent.putExtra(EXTRA_FORCED, forced);
    intent.putExtra(EXTRA_DOWNLOAD_LINK, downloadLink);
    return intent;
  }

  /**
   * Sets the two collaborators. They stay null until Injector.inject in onCreate, so nothing may
   * click or log before that.
   */
  static void injectDependencies(
      FlashUpdateActivity activity,
      UpdateHelper updateHelper,
      FlashAnalyticsLogger analyticsLogger) {
    activity.updateHelper = updateHelper;
    activity.analyticsLogger = analyticsLogger;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection comes before any listener is set, because the clicks and the logging use
    // updateHelper and analyticsLogger.
    Injector.inject(FlashUpdateActivity.class, this);
    setContentView(LayoutIds.activity_update);

    // A missing extra defaults to forced, so an intent not built by the factories gets the
    // stricter screen, with no later button and back blocked.
    forced = getIntent().getBooleanExtra(EXTRA_FORCED, true);
    // May be null; UpdateHelper then falls back to the store page.
    downloadLink = getIntent().getStringExtra(EXTRA_DOWNLOAD_LINK);

    ((TextView) findViewById(ViewIds.update_title)).setText(StringResourceIds.update_title);
    ((TextView) findViewById(ViewIds.update_message)).setText(
        forced ? StringResourceIds.update_message_expired
            : StringResourceIds.update_message_expiring_soon);

    findViewById(ViewIds.update_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        log(FlashEvents.FLASH_APP_UPDATE_CLICKED);
        // The screen is not finished here, so a forced prompt is still there when the user comes
        // back from the store or the download.
        ServiceStarter.launchExternalActivity(
            updateHelper.createUpdateIntent(getPackageName(), downloadLink),
            FlashUpdateActivity.this);
      }
    });

    if (!forced) {
      // The later button is a ViewStub, inflated only for expiring prompts, so a forced screen
      // never contains it.
      View laterButton = ((ViewStub) findViewById(ViewIds.update_later_button_stub)).inflate();
      laterButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          log(FlashEvents.FLASH_APP_UPDATE_DISMISSED);
          finish();
        }
      });
    }

    // "Shown" is logged only on first creation; a rotation recreates the activity with a saved
    // state and is not counted again.
    if (savedInstanceState == null) {
      log(FlashEvents.FLASH_APP_UPDATE_SHOWN);
    }
  }

  /** An expired version cannot be used, so back does not leave the forced update. */
  @Override
  public void onBackPressed() {
    if (forced) {
      // Returning without calling super swallows the back press.
      return;
    }
    // On an expiring prompt, back counts as a dismissal, like the later button.
    log(FlashEvents.FLASH_APP_UPDATE_DISMISSED);
    super.onBackPressed();
  }

  private void log(EventConfig event) {
    // Every event carries the mode as the string "true" or "false".
    analyticsLogger.logEvent(event, ImmutableMap.of("forced", String.valueOf(forced)));
  }
}
