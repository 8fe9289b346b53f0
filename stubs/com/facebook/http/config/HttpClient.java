package com.facebook.http.config;

/**
 * A small replacement for the outside HTTP library's client type. The app's requests go through
 * OkHttp; this type is only bound and held (DefaultHttpClient), so it has no members.
 */
public interface HttpClient {
}
