/*
 * Builds the JSON command strings for three requests: device info, Wi-Fi scan, and setting Wi-Fi
 * credentials. Each one carries a "cmd" field from ApConstant. Each method returns the compact
 * JSON text, or an empty string if putting a field throws JSONException; that exception is printed
 * and logged through commLog.
 */
package syledex.orvibo.com.config.util;

import syledex.orvibo.com.config.ap.ApConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {

    public static String getDeviceInfoRequest() {
        // Stays empty if building fails, so callers must treat "" as a request that could not be
        // built.
        String request = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", ApConstant.CMD_GET_DEVICE);
            MyLogger.sLog().d("getDeviceMessage()-jsonObject:" + jsonObject.toString());
            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return request;
    }

    public static String getScanWifiRequest() {
        String request = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", ApConstant.CMD_SCAN_WIFI);
            // The scan request always sends scanChannel 0.
            jsonObject.put("scanChannel", 0);
            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return request;
    }

    public static String setWifiRequest(String ssid, String password) {
        String request = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", ApConstant.CMD_SET_WIFI);
            // org.json drops a key whose value is null, so setWifiRequest("home", null) yields
            // only the cmd and "ssid":"home" fields, with no password key.
            jsonObject.put("ssid", ssid);
            jsonObject.put("password", password);
            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return request;
    }
}
