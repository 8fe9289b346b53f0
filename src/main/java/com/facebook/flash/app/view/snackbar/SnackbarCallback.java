/*
 * Marker interface for snackbar listeners. It declares no methods.
 */
package com.facebook.flash.app.view.snackbar;

public interface SnackbarCallback {
}
