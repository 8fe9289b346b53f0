/*
 * Provider registered for ViewerContextManager; its get returns null rather than an instance.
 */
package com.facebook.flash.app.camera.capture;

import com.facebook.inject.AutoProvider;

public final class ViewerContextSupplier extends AutoProvider {
    @Override
    public final Object get() {
        return null;
    }
}
