// Stand-in for the DuerOS speaker SDK (IConnectionListener), not the vendor's code.
package com.baidu.duer.smartmate.proxy;

public interface IConnectionListener {
    void onConnected();

    void onLocalConnected();

    void onConnectionFailed();

    void onDisconnected();
}
