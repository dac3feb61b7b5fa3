// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge), not the vendor's code.
// When a page has loaded it injects the page-side bridge (window.WebViewJavascriptBridge).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectPageBridge();
    }
}
