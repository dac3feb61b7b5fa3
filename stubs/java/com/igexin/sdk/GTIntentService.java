// Stand-in for Getui's GTIntentService (com.igexin.sdk), not the vendor's code.
// PushManager starts the registered subclass with an Intent (EXTRA_TYPE plus its value);
// onStartCommand hands it to the matching callback on the main thread.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public static final String EXTRA_TYPE = "gt_type";
    public static final String EXTRA_VALUE = "gt_value";
    public static final String TYPE_PID = "pid";
    public static final String TYPE_CID = "cid";
    public static final String TYPE_MESSAGE = "message";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
        // Only the pid, client-id and message types reach a callback here, and any other type is
        // dropped; this stub never calls the online-state, command-result or notification
        // callbacks, unlike Getui's service, which reports those too.
        if (TYPE_PID.equals(type)) {
            onReceiveServicePid(this, intent.getIntExtra(EXTRA_VALUE, 0));
        } else if (TYPE_CID.equals(type)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_VALUE));
        } else if (TYPE_MESSAGE.equals(type)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_VALUE)));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
