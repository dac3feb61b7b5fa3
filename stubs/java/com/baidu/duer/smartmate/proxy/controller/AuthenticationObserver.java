// Stand-in for the DuerOS speaker SDK (AuthenticationObserver), not the vendor's code.
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.autentication.DeviceCodePairReturnPayload;
import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;

public interface AuthenticationObserver {
    void onDataChanaged(String actionType, AuthenticationMessage message);

    void onDeviceCodePairReturn(DeviceCodePairReturnPayload payload);
}
