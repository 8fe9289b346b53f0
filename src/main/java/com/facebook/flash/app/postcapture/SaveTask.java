/*
 * Base class for tasks that save captured media, running on a ViewAsyncTask bound to a view.
 * Subclasses do the work in doInBackground. A normal finish shows the saved toast, and any thrown
 * failure shows the save-failed toast, each paired with a gallery analytics event.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.facebook.StringResourceIds;
import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.ViewAsyncTask;

/**
 * Task that saves the captured photo/video.
 */
abstract class SaveTask extends ViewAsyncTask<Void, Void> {

  /**
   * Kept for showing toasts and for use by subclasses in their background work.
   */
  protected final Context context;

  public SaveTask(Context context, View view) {
    super(view);
    this.context = context;
  }

  protected void showToast(int message, AnalyticsEvent ev) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected final void onSuccess() {
    showSavingToast();
  }

  @Override
  protected final void onFailure(Throwable e) {
    showToast(StringResourceIds.flash_save_failed, FlashEvents.FLASH_GALLERY_FAILED);
  }

  protected abstract String notifyCancelled();

  private void showSavingToast() {
    showToast(StringResourceIds.flash_save, FlashEvents.FLASH_GALLERY_SUCCESS);
  }
}
