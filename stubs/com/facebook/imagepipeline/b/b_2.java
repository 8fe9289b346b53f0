package com.facebook.imagepipeline.b;

/**
 * A plain stand-in for an outside image source type (an obfuscated name the app uses); the app
 * only creates and holds one.
 */
public abstract class b_2 {
}
