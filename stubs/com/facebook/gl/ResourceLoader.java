package com.facebook.gl;

import android.content.res.Resources;

/**
 * A plain stand-in for the outside loader of raw shader sources.
 */
public class ResourceLoader {
    private final Resources resources;

    public ResourceLoader(Resources resources) {
        this.resources = resources;
    }
}
