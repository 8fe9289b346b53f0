package com.facebook.flash.app.network.download;

/**
 * Thrown when server fails resolve a resource or when that resource isn't what we expect in the
 * manifest.
 */
public class AssetDownloadInvalidResultException extends RuntimeException {
  /**
   * Unchecked, so it fails the enclosing future instead of needing a declaration.
   */
  public AssetDownloadInvalidResultException(String message) {
    super(message);
  }
}
