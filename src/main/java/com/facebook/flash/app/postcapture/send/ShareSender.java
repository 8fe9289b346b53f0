/*
 * Each share request runs on the background executor. shareBitmap encodes the bitmap into the
 * shared image file, and shareFile copies a video into the shared video file. Both then turn that
 * file into a content URI with FileProvider, using the authority from shareConfig, and call
 * launchShareIntent to show a chooser. An IOException is logged and ends that share without
 * showing anything.
 */
package com.facebook.flash.app.postcapture.send;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.facebook.StringResourceIds;
import com.facebook.debug.log.Logger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.flash.common.FileStorage;
import com.facebook.inject.Injector2;
import com.facebook.content.intent.ServiceStarter;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares images and videos with other apps: the media is written to a shared file,
 * and its content URI is offered through an ACTION_SEND chooser.
 */
public class ShareSender {

    public static final String TAG = ShareSender.class.getSimpleName();

    public ShareSender(Injector2 injector, @BackgroundExecutor ListeningExecutorService executor) {
        this.executor = executor;
        // shareConfig is obtained from provideCaptureController and is only read for the
        // file-provider authority.
        this.shareConfig = PostCaptureModule2.provideCaptureController(injector);
    }

    /**
     * Takes the background executor from the same injector that supplies shareConfig.
     */
    public static final ShareSender create(Injector2 injector) {
        return new ShareSender(injector, PostCaptureModule2.provideBackgroundListeningExecutor(injector));
    }

    private final ListeningExecutorService executor;

    /**
     * Package-visible and not final, so it can be reassigned after construction; each share reads
     * it on the executor thread.
     */
    ServerConfig shareConfig;


    public final void shareBitmap(final Context context, final Bitmap bitmap) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                File file;
                FileOutputStream outputStream = null;
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 100 keeps the shared image at full JPEG quality, unlike the 80 used
                    // for uploads.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    file = FileStorage.getSharedImageFile();
                    outputStream = new FileOutputStream(file);
                    outputStream.write(byteArray);

                    // getUriForFile needs the authority declared for the app's FileProvider and a
                    // file inside that provider's configured paths.
                    Uri imageUri = FileProvider.getUriForFile(context,
                            shareConfig.getFileProviderAuthority(), file);

                    launchShareIntent(context, imageUri);
                } catch (IOException e) {
                    Logger.logError(TAG, "Saving bitmap to shared file failed", e);
                } finally {
                    // outputStream stays null if an exception happens before the file is opened,
                    // so the check avoids calling close on null.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Logger.logError(TAG, "Closing outputStream failed", e);
                        }
                    }
                }
            }
        });
    }

    public final void shareFile(final Context context, final File file) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    File sharedFile = FileStorage.getSharedVideoFile();
                    // The source file is copied so the URI always points into the shared video
                    // location instead of the original file.
                    FileStorage.copyFile(file, sharedFile);
                    Uri videoUri = FileProvider.getUriForFile(context,
                            shareConfig.getFileProviderAuthority(), sharedFile);
                    launchShareIntent(context, videoUri);
                } catch (IOException e) {
                    Logger.logError(TAG, "Saving video to shared file failed", e);
                }
            }
        });
    }

    /**
     * Builds an ACTION_SEND intent carrying the URI as both data and EXTRA_STREAM, with its MIME
     * type looked up from the content resolver. It then starts that intent wrapped in a chooser
     * titled with the share-dialog string.
     */
    static void launchShareIntent(Context context, Uri uri) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The read grant lets the app the user picks open the content URI without holding its own
        // permission.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setDataAndType(uri, context.getContentResolver().getType(uri));
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        ServiceStarter.startActivity(
                Intent.createChooser(sendIntent, context.getResources().getString(
                        StringResourceIds.flash_send_share_dialog_title)), context);
    }

}
