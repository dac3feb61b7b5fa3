// Stand-in for the DuerOS speaker SDK (DeviceCodePairReturnPayload), not the vendor's code.
package com.baidu.duer.smartmate.protocol.dlp.bean.autentication;

public class DeviceCodePairReturnPayload {
}
