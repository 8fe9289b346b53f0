package com.facebook.flash.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifies the HTTP client of media uploads.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MediaUploadQualifier {
}
