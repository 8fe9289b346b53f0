/*
 * Callback that TokenizedTextView's watcher calls for each token it drops.
 */
package com.facebook.flash.app.view.text;

/**
 * Told when the user deletes a token from a TokenizedTextView; returns true when it handled it.
 */
public interface TokenListener {

  boolean onTokenRemoved(Token token);
}
