/*
 * Android background service that, once a logged-in session is confirmed, starts the app's sync
 * components a single time on a background executor. Dependencies are injected in onCreate, each
 * start command chooses between stopping and syncing, and onDestroy detaches the session listener.
 */
package com.facebook.flash.app.postcapture.send;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.flash.app.annotations.BackgroundExecutor;
import com.facebook.flash.app.data.SendQueue;
import com.facebook.flash.app.data.StoryQueue;
import com.facebook.flash.app.data.SyncScheduler;
import com.facebook.flash.app.data.messages.MessageQueue;
import com.facebook.flash.app.network.MessageDownloader;
import com.facebook.flash.common.Logger;
import com.facebook.flash.common.SessionListener;
import com.facebook.flash.common.UserSession;
import com.facebook.flash.service.network.FileCleanup;
import com.facebook.flash.service.network.MediaDownloadManager;
import com.facebook.flash.service.network.MediaUploadManager;
import com.facebook.inject.Injector;

import java.util.concurrent.ExecutorService;

public class FlashService extends Service {
	private static final String TAG = FlashService.class.getSimpleName();
	private UserSession networkState;
	private boolean started;
	@BackgroundExecutor
	private ExecutorService executor;
	SendQueue sendQueue;
	StoryQueue storyQueue;
	MessageQueue messageQueue;
	MediaUploadManager uploadManager;
	MediaDownloadManager downloadManager;
	StorySender storySender;
	MessageDownloader messageDownloader;
	FileCleanup fileCleanup;
	SyncScheduler syncScheduler;

	/**
	 * Called by the injector; sets every collaborator, including all the ones the background init
	 * task reads.
	 */
	static void injectDependencies(FlashService service, ExecutorService executor, SendQueue sendQueue, StoryQueue storyQueue, MessageQueue messageQueue, UserSession networkState,
                                   MediaUploadManager uploadManager, MediaDownloadManager downloadManager, StorySender storySender,
                                   MessageDownloader messageDownloader, FileCleanup fileCleanup, SyncScheduler syncScheduler) {
		service.executor = executor;
		service.sendQueue = sendQueue;
		service.storyQueue = storyQueue;
		service.messageQueue = messageQueue;
		service.networkState = networkState;
		service.uploadManager = uploadManager;
		service.downloadManager = downloadManager;
		service.storySender = storySender;
		service.messageDownloader = messageDownloader;
		service.fileCleanup = fileCleanup;
		service.syncScheduler = syncScheduler;
	}

	public void onCreate() {
		super.onCreate();
		// Must run before onStartCommand, which reads networkState.
		Injector.inject(FlashService.class, this);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log(TAG, "Flash service started");
		// Without a login the service stops itself and returns the compatibility sticky mode; with
		// a login it starts sync and returns START_STICKY so the system restarts it if it is
		// killed.
		if (!this.networkState.isLoggedIn()) {
			this.stopSelf();
			return START_STICKY_COMPATIBILITY;
		} else {
			this.startSync();
			return START_STICKY;
		}
	}

	private void startSync() {
		// Guard so that repeated start commands run the init task only once per service instance;
		// later commands just return START_STICKY.
		if (!this.started) {
			this.started = true;
			this.executor.execute(new FlashService$1(this));
		}
	}

	public void onDestroy() {
		// Clears any session listener before the service goes away.
		this.networkState.setListener((SessionListener) null);
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {
		return null;
	}
}
