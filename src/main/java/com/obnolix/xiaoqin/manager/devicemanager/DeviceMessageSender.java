/*
 * Builds JSON command envelopes for the speaker and sends them over DuerApiManager's third-party
 * data channel. sendToDevice picks a command name from the commands table by index and wraps it
 * with authentication. It then sends the string and only logs the returned status. authentication
 * nests the command and data payload beside a header from toHeaderJson, all under a to_server key.
 */
package com.obnolix.xiaoqin.manager.devicemanager;

import android.util.Log;

import com.baidu.duer.smartmate.proxy.SendMessageStatus;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;
import com.obnolix.xiaoqin.manager.DuerApiManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向音箱发送的指令
 */

public class DeviceMessageSender {
    private static final String TAG = "DeviceMessageSender";
    /**
     * The index passed to sendToDevice selects by position: 0 sends getUpdataInfo and 4 sends
     * changeDebugStatus. Any index outside 0..4 throws ArrayIndexOutOfBoundsException before
     * anything is built or sent.
     */
    private static String[] commands = new String[]{
            "getUpdataInfo",
            "getDeviceInfo",
            "updateNow",
            "bindDevice",
            "changeDebugStatus"
    };

    /**
     * 发指令的方法
     */
    public static void sendToDevice(int command) {
        Log.d(TAG, "指令是"+commands[command]);
        // The one-argument form always sends the literal string datainfo as the data field.
        String sendStr = authentication(commands[command], "datainfo");
        DuerApiManager.getInstance().sendDataByThirdParty(sendStr, new ISendMessageHandler() {
            @Override
            public void onStatus(SendMessageStatus sendMessageStatus, String msg) {
                Log.d(TAG, "sendStr" + msg);
            }
        });
    }
    public static void sendToDevice(int command,String data) {
        Log.d(TAG, "指令是"+commands[command]);
        String sendStr = authentication(commands[command], data);
        DuerApiManager.getInstance().sendDataByThirdParty(sendStr, new ISendMessageHandler() {
            @Override
            public void onStatus(SendMessageStatus sendMessageStatus, String msg) {
                Log.d(TAG, "sendStr" + msg);
            }
        });
    }
    /**
     * 封装了指令,
     * 以发送想要的结果
     */
    public static String authentication(String command, String data) {
        // The result has the shape
        // {"to_server":{"header":{...},"payload":{"command":...,"data":...}}}. If a put throws
        // JSONException, the trace is printed and whatever was filled so far is returned, as
        // little as "{}".
        JSONObject rootObj = new JSONObject();
        JSONObject toClientObj = new JSONObject();

        try {
            JSONObject payloadObj = new JSONObject();
            payloadObj.put("command", command);
            payloadObj.put("data", data);
            rootObj.put("header",
                    toHeaderJson(
                            "linekong",
                            "dlp.thirdparty"));
            rootObj.put("payload", payloadObj);
            toClientObj.put("to_server", rootObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toClientObj.toString();
    }

    /**
     * name and namespace are fixed by the caller, while messageId and dialogRequestId are fresh
     * random UUIDs on every call, so two sends of the same command never carry the same header.
     */
    private static JSONObject toHeaderJson(String name, String namespace) {
        JSONObject headerObj = null;
        try {
            headerObj = new JSONObject();
            headerObj.put("name", name);
            headerObj.put("namespace", namespace);
            headerObj.put("messageId", UUID.randomUUID().toString());
            headerObj.put("dialogRequestId", UUID.randomUUID().toString());
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return headerObj;
    }

}
