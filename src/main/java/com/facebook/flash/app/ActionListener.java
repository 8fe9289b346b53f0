package com.facebook.flash.app;

/**
 * Listener notified when an action happens.
 */
public interface ActionListener {
    /**
     * Called once for each action that happens.
     */
    public void onAction();
}
