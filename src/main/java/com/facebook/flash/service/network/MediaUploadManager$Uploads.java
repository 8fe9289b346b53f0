/*
 * Column names of the uploads table. The query builder, toContentValues, fromCursor and
 * updateUpload all use them, so reads and writes name the same columns.
 */
package com.facebook.flash.service.network;

public final class MediaUploadManager$Uploads {
  public static final String TABLE = "uploads";
  /**
   * Row id column; idPlaceholder builds its "_id = ?" match from it.
   */
  public static final String _ID = "_id";
  public static final String QUEUE_NUMBER = "queue_number";
  public static final String CREATED_TIMESTAMP = "created_timestamp";
  public static final String LAST_MODIFIED_TIMESTAMP = "last_modified_timestamp";
  public static final String PRIORITY = "priority";
  public static final String CHANNELS = "channels";
  public static final String MEDIA_TYPE = "media_type";
  public static final String SENDER_ID = "sender_id";
  public static final String RECIPIENT_IDS = "recipient_ids";
  public static final String TOTAL_SIZE_BYTES = "total_size_bytes";
  public static final String UPLOADED_BYTES = "uploaded_bytes";
  public static final String LOCAL_FILEPATH = "local_filepath";
  /**
   * Holds one of the integer status codes 1, 2, 4, 8, 16 or 32.
   */
  public static final String STATUS = "status";
  public static final String MEDIA_HANDLES = "media_handles";
  public static final String REASON = "reason";
}
