package syledex.orvibo.com.config.ap;

/**
 * 扫描到的一个wifi，由设备对 cmd 0x50 的一帧回复经Gson映射而来
 */
public class EntityWifi {
    private String ssid;
    /** 信号强度，dBm */
    private int rssi;
    private int channel;
    /** 加密方式，如 "WPA2PSK"，"OPEN" */
    private String auth;
}
