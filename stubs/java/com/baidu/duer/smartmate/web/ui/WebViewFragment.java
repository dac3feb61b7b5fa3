// Stand-in for the DuerOS speaker SDK (its web page fragment), not the vendor's code.
package com.baidu.duer.smartmate.web.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the speaker page for a WebType and device in a WebView. */
public class WebViewFragment extends Fragment {
    public static final String ARG_URL = "url";
    private WebView webView;

    public String getUrl() {
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) webView.destroy();
        webView = null;
        super.onDestroyView();
    }
}
