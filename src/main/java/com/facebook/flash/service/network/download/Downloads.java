/*
 * Holds the annotation that marks int parameters as download status reasons; because of source
 * retention, it leaves no trace at run time.
 */
package com.facebook.flash.service.network.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Downloads {

  @Retention(value = RetentionPolicy.SOURCE)
  public @interface DownloadStatusReason {
  }
}
