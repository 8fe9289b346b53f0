/*
 * Describes a media file to upload by path and type name; its creation time drives the 48-hour
 * limit in FlashMediaUploader.
 */
package com.facebook.flash.app.media.upload;

import com.facebook.flash.common.Clock;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaItem implements Serializable {

    public final String path;
    public final String messageType;
    public final long createdAt;

    public MediaItem(String path, String messageType) {
        this.path = path;
        this.messageType = messageType;
        // Taken from Clock.now(), so createdAt marks when this object was built, not when the file
        // was made.
        createdAt = Clock.now();
    }

    /**
     * Unknown types fall back to video/mp4, and a null type throws NullPointerException from the
     * switch.
     */
    public String getMimeType() {
        String mime = "video/mp4"; // default
        switch (messageType) {
            case "PHOTO":
                mime = "image/jpeg";
                break;
            case "VIDEO":
                mime = "video/mp4";
                break;
            case "AUDIO":
                mime = "audio/mp4";
                break;
        }
        return mime;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaItemType {
    }
}
