// Stand-in for the DuerOS speaker SDK (DuerlinkApDiscoveryError), not the vendor's code.
package com.baidu.duer.smartmate.duerlink.discovery;

public class DuerlinkApDiscoveryError {
    private final String msg;

    public DuerlinkApDiscoveryError(String msg) { this.msg = msg; }

    public String getMsg() { return msg; }

    @Override
    public String toString() { return msg; }
}
