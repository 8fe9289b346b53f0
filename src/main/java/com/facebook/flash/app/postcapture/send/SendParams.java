/*
 * An immutable holder with public final fields. The constructor takes zippedVideo before
 * stitchedVideo, the reverse of the field order.
 */
package com.facebook.flash.app.postcapture.send;

/**
 * What the post-capture screen hands to the send screen: the captured file, the stitched and
 * prepared videos when there are some, whether the video is muted, and whether the server
 * stitches it.
 */
public final class SendParams {
  public final String filename;
  public final String stitchedVideo;
  public final String zippedVideo;
  public final boolean muted;
  public final boolean usingServerStitch;

  public SendParams(String filename, String zippedVideo, String stitchedVideo, boolean muted,
      boolean usingServerStitch) {
    this.filename = filename;
    // The third argument lands here and the second in zippedVideo, so callers must pass them in
    // that order.
    this.stitchedVideo = stitchedVideo;
    this.zippedVideo = zippedVideo;
    this.muted = muted;
    this.usingServerStitch = usingServerStitch;
  }
}
