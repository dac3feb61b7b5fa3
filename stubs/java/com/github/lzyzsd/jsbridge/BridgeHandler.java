// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge), not the vendor's code.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
