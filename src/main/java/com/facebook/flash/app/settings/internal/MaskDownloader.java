/*
 * Downloads one named mask for testing. showNamePicker asks for a name, and download fetches the
 * full asset manifest, keeps only masks whose name matches without regard to case, and hands that
 * smaller manifest to the asset downloader. The filtering step and the result toasts both run on
 * uiExecutor. The fetcher and the downloader are providers, resolved again on each download.
 */
package com.facebook.flash.app.settings.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.StringResourceIds;
import com.facebook.flash.app.model.metadata.Asset;
import com.facebook.flash.app.model.metadata.AssetManifestModel;
import com.facebook.flash.app.network.download.AssetDownloadManifestFetcher;
import com.facebook.flash.app.network.download.FlashAssetDownloader;
import com.facebook.inject.Injector2;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Downloads one mask by its name: asks for the name, finds the mask in the server's asset
 * manifest and downloads just that mask, then says how it went.
 */
public class MaskDownloader {
  /**
   * The windowed context the instance was created with: its dialog and toasts show on that screen.
   */
  private final Context context;
  private final Provider<AssetDownloadManifestFetcher> manifestFetcher;
  private final Provider<FlashAssetDownloader> assetDownloader;
  private final Executor uiExecutor;

  /**
   * Package-private; create gathers the arguments from an injector.
   */
  MaskDownloader(
      Context context,
      Provider<AssetDownloadManifestFetcher> manifestFetcher,
      Provider<FlashAssetDownloader> assetDownloader,
      Executor uiExecutor) {
    this.context = context;
    this.manifestFetcher = manifestFetcher;
    this.assetDownloader = assetDownloader;
    this.uiExecutor = uiExecutor;
  }

  public static final MaskDownloader create(Injector2 injector) {
    return new MaskDownloader(
        InternalSettingsModule.getWindowedContext(injector),
        injector.getProvider(AssetDownloadManifestFetcher.class),
        injector.getProvider(FlashAssetDownloader.class),
        InternalSettingsModule.getUiExecutor(injector));
  }

  /** Asks for the name of the mask to download. */
  public final void showNamePicker() {
    final EditText nameInput = new EditText(context);
    nameInput.setSingleLine(true);
    new AlertDialog.Builder(context)
        .setTitle(StringResourceIds.test_mask_download_dialog_title)
        .setView(nameInput)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The name is trimmed, so "  cat " searches for "cat"; an empty or blank name closes
            // the dialog without downloading.
            String name = nameInput.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
              download(name);
            }
          }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  private void download(final String name) {
    ListenableFuture<List<String>> downloaded = Futures.transformAsync(
        manifestFetcher.get().fetchManifest(),
        new AsyncFunction<AssetManifestModel, List<String>>() {
          @Override
          public ListenableFuture<List<String>> apply(AssetManifestModel manifest) {
            // A fresh manifest holding only the matching masks, so the downloader fetches nothing
            // else.
            AssetManifestModel onlyThisMask = new AssetManifestModel();
            for (Asset mask : manifest.masks) {
              // Every case-insensitive match is kept, so entries named "Cat" and "cat" are both
              // downloaded.
              if (name.equalsIgnoreCase(mask.name)) {
                onlyThisMask.masks.add(mask);
              }
            }
            if (onlyThisMask.masks.isEmpty()) {
              // Throwing inside the async function fails the chained future, so this message
              // reaches onFailure and shows in the long toast.
              throw new IllegalArgumentException("No mask named " + name);
            }
            // The future this returns completes the chain; its list is not read, only whether it
            // succeeded.
            return assetDownloader.get().downloadManifest(onlyThisMask);
          }
        },
        uiExecutor);
    // The callback runs on uiExecutor, so the toasts are made there.
    Futures.addCallback(downloaded, new FutureCallback<List<String>>() {
      @Override
      public void onSuccess(List<String> result) {
        // On success the toast shows only the mask name.
        Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onFailure(Throwable t) {
        // A failure with no message shows the text "null".
        Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
      }
    }, uiExecutor);
  }
}
