package com.facebook.flash.app.data;

/** Empty class in the data package. */
public final class DataPlaceholder {
}
