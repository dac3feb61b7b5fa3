// Stand-in for the DuerOS speaker SDK (DCSDataObserver), not the vendor's code.
package com.baidu.duer.smartmate.proxy.controller;

public interface DCSDataObserver<T> {
    void onDataChanaged(String key, T data);
}
