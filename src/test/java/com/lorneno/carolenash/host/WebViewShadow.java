package com.lorneno.carolenash.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Host side: as on a device, a javascript: URL runs script in the current page and is no page
 * load, so the page's URL and history stay (Robolectric's WebView records it as the new URL).
 */
@Implements(WebView.class)
public class WebViewShadow extends ShadowWebView {

  @Implementation
  protected void loadUrl(String url) {
    if (!url.startsWith("javascript:")) {
      super.loadUrl(url);
    }
  }
}
