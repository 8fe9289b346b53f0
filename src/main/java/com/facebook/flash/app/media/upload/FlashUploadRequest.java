/*
 * Holds one persisted upload as restartUpload uses it: the request id passed to the uploader, the
 * media item, and parameters carrying the message ids.
 */
package com.facebook.flash.app.media.upload;

public class FlashUploadRequest {
    public String requestId;
    public MediaItem mediaItem;
    public MediaUploadParameters parameters;

    public FlashUploadRequest(String requestId, MediaItem mediaItem,
            MediaUploadParameters parameters) {
        this.requestId = requestId;
        this.mediaItem = mediaItem;
        this.parameters = parameters;
    }
}
