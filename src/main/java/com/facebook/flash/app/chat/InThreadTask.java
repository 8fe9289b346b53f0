/*
 * Timer task that moves the fragment's in-thread runnable onto an executor obtained from the
 * fragment's provider each time it fires.
 */
package com.facebook.flash.app.chat;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

final class InThreadTask extends TimerTask {
    final ChatFragment fragment;

    InThreadTask(ChatFragment cf) {
        this.fragment = cf;
    }

    @Override
    public final void run() {
        ((ScheduledExecutorService) fragment.scheduledExecutorProvider.get()).execute(
            fragment.inThreadRunnable);
    }
}
