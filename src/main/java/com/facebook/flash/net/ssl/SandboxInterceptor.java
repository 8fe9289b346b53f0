/*
 * An OkHttp interceptor that may rewrite each request's URL before passing it down the chain.
 */
package com.facebook.flash.net.ssl;

import android.content.SharedPreferences;

import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.common.PrefKeys;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The sandbox's plain HTTP switch. A sandbox that serves without TLS gives its port in the
 * preference SANDBOX_PORT_KEY; in sandbox mode (NetworkUtils' sandbox preference set) with that
 * port set, every request goes as plain HTTP to that port, keeping its host, path and query.
 * FlashDnsResolver sends the hosts to the sandbox machine. Without the port, requests keep HTTPS.
 */
public final class SandboxInterceptor implements Interceptor {
  /**
   * Key of an int preference under PrefKeys.ROOT.
   */
  public static final String SANDBOX_PORT_KEY = PrefKeys.ROOT.extend("sandbox_port").getKey();

  private final SharedPreferences preferences;

  public SandboxInterceptor(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    // Read on every request, so setting or clearing the port takes effect at once without
    // rebuilding the client; 0, the default, or a negative value leaves requests alone.
    int port = preferences.getInt(SANDBOX_PORT_KEY, 0);
    if (port > 0 && NetworkUtils.isSandboxMode()) {
      // E.g. an HTTPS request on 443, with 8080 stored, goes out as HTTP on 8080.
      HttpUrl url = request.url().newBuilder().scheme("http").port(port).build();
      request = request.newBuilder().url(url).build();
    }
    return chain.proceed(request);
  }
}
