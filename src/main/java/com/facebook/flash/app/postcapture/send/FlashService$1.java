/*
 * Background task that initializes the sync scheduler, the message, send and story queues, the
 * upload and download managers, the story sender, the message downloader and file cleanup, in that
 * order.
 */
package com.facebook.flash.app.postcapture.send;

final class FlashService$1 implements Runnable {
	final FlashService service;

	FlashService$1(FlashService service) {
		this.service = service;
	}

	public final void run() {
		this.service.syncScheduler.init();
		this.service.messageQueue.init();
		this.service.sendQueue.init();
		this.service.storyQueue.init();
		this.service.uploadManager.initialize(null);
		this.service.downloadManager.initialize(null);
		this.service.storySender.init();
		this.service.messageDownloader.init();
		this.service.fileCleanup.init();
	}
}
