// Stand-in for the DuerOS speaker SDK (IResponseCallback), not the vendor's code.
package com.baidu.duer.smartmate.out.oauth;

public interface IResponseCallback {
    void onSuccess();

    void onError(long code, String msg);
}
