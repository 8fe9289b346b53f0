/*
 * Decodes image files into bitmaps off the caller's thread. Each bitmap is scaled down toward a
 * target size, turned upright per its EXIF orientation and optionally mirrored, then handed to the
 * callback on the callback executor. loadExecutor does the decoding and JPEG writing, and
 * callbackExecutor carries only results, so callbacks never run on the decode thread.
 * getScaledBitmap is synchronous and scales the bitmap returned by BitmapHelper.getBitmap.
 */
package com.facebook.flash.app.camera.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.cameracore.api.ImageSize;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.common.BitmapHelper;
import com.facebook.flash.common.CanvasHelper;
import com.facebook.flash.common.ExifHelper;
import com.facebook.flash.common.FileStorage;
import com.facebook.inject.Injector2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class BitmapLoader implements com.facebook.cameracore.settings.BitmapLoader {
	/**
	 * Receives the MainThread-qualified executor; only used to deliver results and errors.
	 */
	private final ExecutorService callbackExecutor;

	/**
	 * Background executor shared by decoding and file writes.
	 */
	private final ExecutorService loadExecutor;

	public BitmapLoader (@MainThread ExecutorService callbackExecutor, @BackgroundExecutor ExecutorService loadExecutor) {
		this.callbackExecutor = callbackExecutor;
		this.loadExecutor = loadExecutor;
	}

	@Override
	public final void loadBitmap(final Uri uri, ImageSize size, boolean mirrored, final com.facebook.cameracore.settings.BitmapCallback callback) {
		// A null size places no limit, so decodeScaled keeps the original dimensions.
		final int width = size != null ? size.width : Integer.MAX_VALUE;
		final int height = size != null ? size.height : Integer.MAX_VALUE;
		// Width and height are captured before queueing, so the ImageSize object is not read on
		// the background thread.
		loadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				Bitmap bitmap = decodeScaled(uri, width, height, mirrored);
				BitmapLoader.this.deliverBitmap(bitmap, callback);
			}
		});
	}

	/**
	 * A null bitmap, which decodeScaled returns when the file cannot be decoded, is reported
	 * through onError instead of onBitmap.
	 */
	private void deliverBitmap(final Bitmap bitmap, final com.facebook.cameracore.settings.BitmapCallback callback) {
		this.callbackExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				if (bitmap != null) {
					callback.onBitmap(bitmap);
				} else {
					callback.onError(new UnsupportedOperationException("not supported"));
				}

			}
		});
	}

	@Override
	public final Bitmap getLatestBitmap() {
		// Always throws, so callers must not rely on this method.
		throw new UnsupportedOperationException("not implemented");
	}

	@Override
	public final void saveBitmap(final Bitmap bitmap, final File file) {
		// Validation runs on the caller's thread before the write is queued, so its failures
		// surface to the caller, while failures of the write itself do not.
		BitmapHelper.validate(bitmap);
		loadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				try {
					FileStorage.writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
				} catch (IOException e) {
					// write failures are ignored
				}

			}
		});
	}

	@Override
	public final Bitmap getScaledBitmap(int width, int height) {
		BitmapHelper.validateSize(width, height);
		Bitmap bitmap = BitmapHelper.getBitmap();
		// Returns null when BitmapHelper holds no bitmap; otherwise a new filtered copy at exactly
		// width by height, ignoring aspect ratio.
		return bitmap != null ? Bitmap.createScaledBitmap(bitmap, width, height, true) : null;
	}

	/**
	 * The scale is the larger of the two target ratios, so the output covers the target box, and
	 * it is capped at 1, so images are never enlarged. For example, a 4000x3000 bitmap with
	 * orientation 6 and target 720x1280 gives imWidth 3000 and imHeight 4000, scale max(0.24,
	 * 0.32) = 0.32, and output 960x1280.
	 */
	static Bitmap decodeScaled(Uri uri, int width, int height, boolean mirrored) {
		Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
		if (bitmap == null) {
			return null;
		} else {
			int orientation = ExifHelper.getOrientation(uri.getPath());
			int imWidth;
			int imHeight;
			// orientations 5 to 8 are rotated by 90 degrees, so width and height swap
			switch(orientation) {
				case 1:
				case 2:
				case 3:
				case 4:
				// Unknown orientations, including 0, fall through to the unrotated dimensions.
				default:
					imWidth = bitmap.getWidth();
					imHeight = bitmap.getHeight();
					break;
				case 5:
				case 6:
				case 7:
				case 8:
					imWidth = bitmap.getHeight();
					imHeight = bitmap.getWidth();
			}

			// With the Integer.MAX_VALUE targets used for a null size, the ratio is huge and is
			// clamped to 1 below, leaving the size unchanged.
			float scaleFactor = Math.max((float)width / (float)imWidth, (float)height / (float)imHeight);
			if(scaleFactor > 1.0F) {
				scaleFactor = 1.0F;
			}

			int outWidth = (int)((float)imWidth * scaleFactor);
			int outHeight = (int)((float)imHeight * scaleFactor);
			boolean changed = outWidth != imWidth || outHeight != imHeight;
			// A redraw is skipped only when the size is unchanged, there is no mirroring and the
			// orientation is exactly 1; any other orientation value, 0 included, still redraws.
			if(changed || mirrored || orientation != 1) {
				Bitmap previousBitmap = bitmap;
				bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
				CanvasHelper canvasHelper = new CanvasHelper(previousBitmap);
				canvasHelper.applyOrientation(orientation);
				// A negative horizontal scale flips the image left to right while keeping the same
				// magnitude as the vertical scale.
				canvasHelper.scale(mirrored? -scaleFactor: scaleFactor, scaleFactor);
				canvasHelper.drawTo(bitmap);
				// Frees the decoded source once it has been drawn; only the new bitmap is
				// returned.
				previousBitmap.recycle();
			}

			return bitmap;
		}
	}

	/**
	 * Factory used by injection; resolves the UI executor for callbacks and the background
	 * executor for loading from CameraModule.
	 */
	public static final BitmapLoader createBitmapLoader(Injector2 i) {
		return new BitmapLoader(CameraModule.provideUiExecutor(i), CameraModule.provideBackgroundExecutor(i));
	}
}
