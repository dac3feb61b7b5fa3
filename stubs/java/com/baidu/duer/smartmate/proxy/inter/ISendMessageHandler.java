// Stand-in for the DuerOS speaker SDK (ISendMessageHandler), not the vendor's code.
package com.baidu.duer.smartmate.proxy.inter;

import com.baidu.duer.smartmate.proxy.SendMessageStatus;

public interface ISendMessageHandler {
    void onStatus(SendMessageStatus status, String msg);
}
