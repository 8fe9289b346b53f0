/*
 * Debug screen that sends a generated image through the media upload and download managers and
 * shows their progress. Upload draws a test bitmap, saves it as a JPEG, enqueues it and writes the
 * returned handles into the display text; download parses that text, fetches the story image and
 * then the message image. Progress events arrive through postStatus and results through future
 * callbacks on the injected executor; both end in updateStatus, which also re-enables the button
 * of a finished operation.
 */
package com.facebook.flash.app.settings.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.common.BaseActivity;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.common.Channel;
import com.facebook.flash.common.MediaType;
import com.facebook.flash.common.StringUtil;
import com.facebook.flash.common.UserSession;
import com.facebook.flash.service.network.MediaDownloadManager;
import com.facebook.flash.service.network.MediaDownloadManager$MediaDownloadPriority;
import com.facebook.flash.service.network.MediaDownloadManager$MediaDownloadRequest;
import com.facebook.flash.service.network.MediaHandle;
import com.facebook.flash.service.network.MediaUploadManager;
import com.facebook.flash.service.network.MediaUploadManager$MediaUploadPriority;
import com.facebook.flash.service.network.MediaUploadManager$MediaUploadRequest;
import com.facebook.inject.Injector;
import com.google.common.util.concurrent.Futures;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import com.google.common.base.MoreObjects;

public class TestUploadDownloadActivity extends BaseActivity {
	private MediaUploadManager uploadManager;
	private MediaDownloadManager downloadManager;
	@MainThread
	private ExecutorService executor;
	private TextView statusText;
	private ProgressBar progressBar;
	private ImageView uploadImage;
	private ImageView storyImage;
	ImageView messageImage;
	private TextView displayText;
	Button uploadButton;
	Button downloadButton;
	private UserSession session;
	/**
	 * Last non-negative progress, a fraction from 0 to 1, kept when an update passes -1.
	 */
	private float progress;

	static void injectDependencies(TestUploadDownloadActivity activity, MediaUploadManager uploadManager, MediaDownloadManager downloadManager, ExecutorService executor, UserSession session) {
		activity.uploadManager = uploadManager;
		activity.downloadManager = downloadManager;
		activity.executor = executor;
		activity.session = session;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.inject(TestUploadDownloadActivity.class, this);
		this.setContentView(LayoutIds.test_upload_download_activity);
		this.statusText = (TextView)this.findViewById(ViewIds.upload_download_text);
		this.progressBar = (ProgressBar)this.findViewById(ViewIds.upload_download_progress);
		this.progressBar.setMax(100);
		this.progressBar.setIndeterminate(false);
		this.uploadButton = (Button)this.findViewById(ViewIds.upload_button);
		this.uploadButton.setOnClickListener(new TestUploadDownloadActivity$1(this));
		this.downloadButton = (Button)this.findViewById(ViewIds.download_button);
		// Stays disabled until the display text watcher sees handles to download.
		this.downloadButton.setEnabled(false);
		this.downloadButton.setOnClickListener(new TestUploadDownloadActivity$2(this));
		this.uploadImage = (ImageView)this.findViewById(ViewIds.upload_image);
		this.storyImage = (ImageView)this.findViewById(ViewIds.download_story_image);
		this.messageImage = (ImageView)this.findViewById(ViewIds.download_message_image);
		this.displayText = (TextView)this.findViewById(ViewIds.display_text);
		// Selectable so the handles can be copied or edited; any edit feeds the watcher that gates
		// the download button.
		this.displayText.setTextIsSelectable(true);
		this.displayText.addTextChangedListener(new TestUploadDownloadActivity$3(this));
		this.updateStatus("UPLOAD", "IDLE", 0.0F, false);
	}

	final void uploadTestImage() {
		try {
			File imageTemp = File.createTempFile("Tmp-" + UUID.randomUUID().toString(), ".jpg");
			// A 1080 by 1440 canvas filled with one color, then a circle of radius 270 centered at
			// (540, 720), the middle of the bitmap.
			Bitmap test = Bitmap.createBitmap(1080, 1440, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(test);
			Paint paint = new Paint();
			paint.setColor(-65536);
			canvas.drawRect(0.0F, 0.0F, 1080.0F, 1440.0F, paint);
			paint.setColor(-256);
			canvas.drawCircle(540.0F, 720.0F, 270.0F, paint);
			FileOutputStream output = new FileOutputStream(imageTemp);
			// A quality 100 JPEG is written to the temp file that becomes the upload source.
			test.compress(Bitmap.CompressFormat.JPEG, 100, output);
			output.close();
			this.uploadImage.setImageBitmap(test);
			// One request covers both the story and message channels; the fourth argument falls
			// back to a fixed string when there is no user id.
			int[] tempJobIds = this.uploadManager.enqueue(new MediaUploadManager$MediaUploadRequest(
					MediaType.PHOTO,
					new Channel[]{Channel.STORY, Channel.MESSAGE},
					this.session.getUserId(),
					MoreObjects.firstNonNull(this.session.getUserId(), "000000000000000"),
					MediaUploadManager$MediaUploadPriority.VERY_HIGH,
					imageTemp
			), new TestUploadDownloadActivity$4(this));
			// Only the first job id is followed.
			Futures.addCallback(this.uploadManager.getResponseFuture(tempJobIds[0]), new TestUploadDownloadActivity$5(this), this.executor);
		} catch (IOException e) {
			e.printStackTrace();
			// complete is true, so the upload button that the click handler disabled is enabled
			// again.
			this.updateStatus("UPLOAD", "ERROR: " + e.getMessage(), -1.0F, true);
		}
	}

	final void downloadTestImage() {
		String downloadMetadata = this.displayText.getText().toString();
		// Example: "h1,h2" downloads h1 as the story image, then h2 as the message image once the
		// first download finishes.
		String[] metadata = downloadMetadata.split(",");
		this.downloadMedia(Channel.STORY, MediaHandle.parse(metadata[0]), this.storyImage, new TestUploadDownloadActivity$6(this, metadata));
	}

	void downloadMedia(Channel contentType, MediaHandle mediaId, ImageView imageView, Runnable callback) {
		// Each download asks for a jpg at VERY_HIGH priority, and its progress goes through
		// postStatus.
		int[] tempJobIds = this.downloadManager.enqueue(new MediaDownloadManager$MediaDownloadRequest("jpg", contentType, MediaDownloadManager$MediaDownloadPriority.VERY_HIGH, mediaId), new TestUploadDownloadActivity$7(this));
		// Only the first job's response is tracked; the callback fills imageView and then runs
		// callback when it is not null.
		Futures.addCallback(this.downloadManager.getResponseFuture(tempJobIds[0]), new TestUploadDownloadActivity$8(this, imageView, callback), this.executor);
	}

	void setDisplayText(String text) {
		this.displayText.setText(text);
	}

	void postStatus(String direction, String state, float progress, boolean complete) {
		this.executor.execute(new TestUploadDownloadActivity$9(this, direction, state, progress, complete));
	}

	final void updateStatus(String direction, String state, float progress, boolean complete) {
		// Negative progress, e.g. -1 on pause or failure, keeps the previous value so the bar and
		// the text do not jump.
		if (progress >= 0.0F) {
			this.progress = progress;
		}

		this.statusText.setText(StringUtil.format("DIRECTION=%s\nSTATE=%s\nCOMPLETED=%.2f%%", direction, state, this.progress));
		// The fraction is scaled to the bar's 0 to 100 range and truncated, so 0.257 gives 25.
		this.progressBar.setProgress((int)(this.progress * 100.0F));
		// Only a finished operation re-enables its button; failures reported by the future
		// callbacks pass false.
		if ("UPLOAD".equals(direction) && complete) {
			this.uploadButton.setEnabled(true);
		}

		if ("DOWNLOAD".equals(direction) && complete) {
			this.downloadButton.setEnabled(true);
		}

	}
}
