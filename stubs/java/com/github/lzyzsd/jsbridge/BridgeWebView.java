// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge), not the vendor's code.
// A page calls WebViewJavascriptBridge.callHandler(name, data, callback); that reaches the Java object
// "XqNativeBridge".callHandler(name, data, callbackId), the registered handler runs on the main thread
// and its onCallBack answer goes back to the page's callback as JavaScript. Tests call
// callHandlerFromPage(name, data) and read the answer.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String JS_OBJECT = "XqNativeBridge";
    private static final String PAGE_BRIDGE = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,cb){var id='cb_'+(++n);if(cb)cbs[id]=cb;"
            + JS_OBJECT + ".callHandler(h,d==null?'':(typeof d=='string'?d:JSON.stringify(d)),id);},"
            + "init:function(){},registerHandler:function(){},"
            + "_onNative:function(id,a){var f=cbs[id];delete cbs[id];if(f)f(a);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private String lastAnswer;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageEntry(), JS_OBJECT);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    /** The page-to-native entry run in Java (tests play the page with it): runs the handler now, returns its answer or null. */
    public String callHandlerFromPage(String name, String data) {
        return dispatch(name, data, null);
    }

    void injectPageBridge() {
        runScript(PAGE_BRIDGE);
    }

    private String dispatch(String name, String data, final String callbackId) {
        lastAnswer = null;
        BridgeHandler handler = handlers.get(name);
        if (handler != null) {
            handler.handler(data, new CallBackFunction() {
                @Override
                public void onCallBack(String answer) {
                    lastAnswer = answer;
                    if (callbackId != null) {
                        runScript("WebViewJavascriptBridge._onNative(" + JSONObject.quote(callbackId) + ","
                                + (answer == null ? "null" : JSONObject.quote(answer)) + ");");
                    }
                }
            });
        }
        return lastAnswer;
    }

    // evaluateJavascript rather than loadUrl("javascript:"): same effect on the page, and it leaves getUrl() alone.
    private void runScript(final String js) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, null);
                }
            });
        }
    }

    /** The object the page sees as window.XqNativeBridge; called on a WebView thread, so handlers are moved to the main thread. */
    public class PageEntry {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, data, callbackId);
                }
            });
        }
    }
}
