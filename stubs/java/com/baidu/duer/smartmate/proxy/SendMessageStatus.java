// Stand-in for the DuerOS speaker SDK (SendMessageStatus), not the vendor's code.
package com.baidu.duer.smartmate.proxy;

public enum SendMessageStatus {
    SUCCESS, FAILED
}
