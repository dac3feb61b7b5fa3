/*
 * Values shared across the access-point link: the JSON key and command codes, the header's
 * protocol type, the TCP port, the SSIDs accepted as supported, and listener error codes. The
 * second SSID is not final, so reassigning it changes what the helper accepts.
 */
package syledex.orvibo.com.config.ap;

public class ApConstant  {
    public static final String CMD = "cmd";
    public static final int CMD_GET_DEVICE = 0x4f;
    public static final int CMD_SCAN_WIFI = 0x50;
    public static final int CMD_SET_WIFI = 0x51;
    /**
     * Must have at least two characters, because getHead copies exactly its first two into header
     * bytes 4 and 5.
     */
    public static final String PROTOCOL_TYPE_PK = "pk";
    public static final int SOCKET_PORT = 8295;
    public static final String SCAN_CHANNEL = "scanChannel";
    public static final String SSID = "ssid";
    public static final String PASSWORD = "password";
    public static final String AP_DEFAULT_SSID = "alink_ORVIBO";
    public static String AP_OTHER_DEFAULT_SSID = "HomeMate_AP";
    public static final String SDK_VERSION="1.0.0.301";
    public static final int CONNECT_ERROR=1;
    public static final int SEND_ERROE=2;
    public static final int TCP_ERROR=3;
    public static final int Error_SSID_Error=4;
}
