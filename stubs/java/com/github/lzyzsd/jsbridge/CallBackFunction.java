// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge), not the vendor's code.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
