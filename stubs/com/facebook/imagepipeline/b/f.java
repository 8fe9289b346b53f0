package com.facebook.imagepipeline.b;

/**
 * A plain stand-in for an outside image source (an obfuscated name the app uses); the app only
 * creates and holds one.
 */
public class f extends b_2 {
}
