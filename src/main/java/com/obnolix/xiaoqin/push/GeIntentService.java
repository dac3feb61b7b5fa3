/*
 * Handles the push SDK's callbacks for the app. The pid and client id callbacks both rebind the
 * push alias through AccountUtils. A transmitted message payload is decoded as JSON into a
 * PushMessageBean. A message of type "1" opens BrocastWebViewActivity with the message's intent as
 * the URL and its title. The online-state, command and notification callbacks do nothing.
 */
package com.obnolix.xiaoqin.push;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.obnolix.xiaoqin.bean.PushMessageBean;
import com.obnolix.xiaoqin.ui.activity.BrocastWebViewActivity;
import com.obnolix.xiaoqin.utils.AccountUtils;
import com.obnolix.xiaoqin.utils.LogUtils;

public class GeIntentService extends GTIntentService {

    private static final String TAG = "GeIntentService";

    public GeIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        // The pid and client id callbacks both rebind the alias in the same way, passing null as
        // the second argument.
        AccountUtils.bindPushAlias(this, null);
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        AccountUtils.bindPushAlias(this, null);
    }


    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }


    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        try {
            byte[] payload = msg.getPayload();
            if (payload != null) {
                // Decodes the bytes with the platform default charset.
                String data = new String(payload);
                LogUtils.d(TAG, "onReceiveMessageData: "+data);
                // Gson returns null for an empty payload, so the getType call below throws; the
                // catch block logs that case and drops the message.
                PushMessageBean pushMessageBean = new Gson().fromJson(data, PushMessageBean.class);

                // Only type "1" starts a screen. Messages of any other type are parsed and then
                // ignored. A missing type throws here and ends in the catch block.
                if(pushMessageBean.getType().equals("1")){
                    startWebViewActivity(BrocastWebViewActivity.class,pushMessageBean.getIntent(),pushMessageBean.getTitle());
                }

            }
        } catch (Exception e) {
            LogUtils.d(TAG, "onReceiveMessageData: 推送消息解析异常");
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    public void startWebViewActivity(Class activity, String url,String title) {

        Intent intent = new Intent();
        // The context is a Service, not an Activity, so the new activity needs its own task to be
        // started from here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, activity);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
