package com.facebook.fblibraries.fblogin;

import android.content.ContentResolver;
import android.content.Context;

import java.util.List;

/**
 * A plain stand-in for the outside single-sign-on lookup, which asks the installed apps of the
 * other service for the signed-in user's credentials. Signing in through that service is not
 * available here, so no app shares any: fetch gives none.
 */
public final class SsoCredentialsFetcher {
  private final ContentResolver contentResolver;
  private final List<String> packages;

  public SsoCredentialsFetcher(ContentResolver contentResolver, List<String> packages) {
    this.contentResolver = contentResolver;
    this.packages = packages;
  }

  public SsoCredentials fetch(Context context) {
    return null;
  }
}
