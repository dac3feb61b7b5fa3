// Stand-in for the DuerOS speaker SDK (AuthenticationMessage), not the vendor's code.
package com.baidu.duer.smartmate.proxy.bean;

public class AuthenticationMessage {
    private final boolean verifySucc;

    public AuthenticationMessage(boolean verifySucc) { this.verifySucc = verifySucc; }

    public boolean isVerifySucc() { return verifySucc; }
}
