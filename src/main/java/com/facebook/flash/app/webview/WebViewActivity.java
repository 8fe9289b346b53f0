/*
 * Shows one web page, taking its address from the "url" extra and an optional window title from
 * "title". The user-agent provider is injected in onCreate before the WebView is configured. Links
 * on the starting page's host stay inside the view, and load errors are replaced by a short error
 * page. The loading indicator gives way to the WebView once a page finishes, and onDestroy tears
 * the WebView down and clears both view fields.
 */
package com.facebook.flash.app.webview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.common.BaseActivity;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.common.PhoneNumberFormatter;
import com.facebook.inject.Injector;

public class WebViewActivity extends BaseActivity {

  WebView webView;
  View loadingIndicator;

  private ServerConfig userAgentProvider;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before the settings below, which read the userAgentProvider set through
    // injectUserAgentProvider.
    Injector.inject(WebViewActivity.class, this);

    setContentView(LayoutIds.simple_web_view_activity);

    loadingIndicator = findViewById(ViewIds.loading_indicator);

    webView = (WebView) findViewById(ViewIds.web_view);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    Bundle extras = getIntent().getExtras();
    String uri = extras.getString("url");
    String title = extras.getString("title");
    if (title != null) {
      setTitle(title);
    }
    // Captured once from the starting address; if it has no host, every link falls through to the
    // default handling.
    final String host = Uri.parse(uri).getHost();

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setUserAgentString(userAgentProvider.createStorage(this).toString());
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result;
        Uri uri = Uri.parse(url);
        // The host match ignores case, so the same host written in different capitals still loads
        // in place.
        if (host != null && host.equalsIgnoreCase(uri.getHost())) {
          view.loadUrl(url);
          result = true;
        } else {
          result = super.shouldOverrideUrlLoading(view, url);
        }

        return result;
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
                                  String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Any load error swaps in a local page that carries the error text.
        view.loadDataWithBaseURL(null, "<h3>" + TextUtils.htmlEncode(
            getResources().getString(StringResourceIds.request_error)) + "</h3>",
            "text/html", "utf-8", null);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingIndicator != null) {
          loadingIndicator.setVisibility(View.GONE);
        }

        if (webView != null) {
          webView.setVisibility(View.VISIBLE);
        }

        // For this address, a script writes the error text into the page element with id "main".
        if ("flash-internal://error".equals(url)) {
          view.loadUrl(PhoneNumberFormatter.format("javascript:document.getElementById(\"main\")" +
              ".innerHTML=\"<h3>%s</h3>\"",
              new Object[]{getResources().getString(StringResourceIds.request_error)}));
        }
      }
    });
    webView.loadUrl(uri);
  }

  static void injectUserAgentProvider(WebViewActivity webViewActivity, ServerConfig UserAgentProvider) {
    webViewActivity.userAgentProvider = UserAgentProvider;
  }

  @Override
  public void onDestroy() {
    // The page callbacks check both fields for null, so clearing them keeps late callbacks from
    // touching released views.
    loadingIndicator = null;
    if (webView != null) {
      webView.destroy();
      webView = null;
    }

    super.onDestroy();
  }
}
