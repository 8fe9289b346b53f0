/*
 * Empty HttpClient implementation; FlashAppModule.createHttpClient makes a new one on each call.
 */
package com.facebook.flash.app.http;

import com.facebook.http.config.HttpClient;

final public class DefaultHttpClient implements HttpClient {
}
