// Stand-in for the DuerOS speaker SDK (IResponseWithParamCallback), not the vendor's code.
package com.baidu.duer.smartmate.out.oauth;

public interface IResponseWithParamCallback<T> {
    void onSuccess(T t);

    void onError(long code, String msg);
}
