// Stand-in for the DuerOS speaker SDK (WebType), not the vendor's code.
package com.baidu.duer.smartmate.out;

/** 设备相关 H5 页面的种类 */
public enum WebType {
    CHAT_FLOW, UNICAST, SMARTHOME, XIAODU_WHISPER
}
