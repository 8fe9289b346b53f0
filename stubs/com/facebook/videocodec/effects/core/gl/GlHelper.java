package com.facebook.videocodec.effects.core.gl;

/**
 * A plain stand-in for the outside GL state helper of the effects library; no GL state exists in
 * this build.
 */
public class GlHelper {
}
