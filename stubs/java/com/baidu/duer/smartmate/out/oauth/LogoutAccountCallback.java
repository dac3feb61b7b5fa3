// Stand-in for the DuerOS speaker SDK (LogoutAccountCallback), not the vendor's code.
package com.baidu.duer.smartmate.out.oauth;

public interface LogoutAccountCallback {
    void onComplete();
}
