// Stand-in for Getui's PushManager (com.igexin.sdk), not the vendor's code.
// Records initialisation and the bound alias. The deliver* methods play the push server: each starts the
// registered GTIntentService with an Intent (the SDK's way) and returns that Intent; under Robolectric a
// test runs it with Robolectric.buildService(GeIntentService.class, intent).create().startCommand(0, 1).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class pushService) {
        pushServiceClass = pushService;
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class intentService) {
        intentServiceClass = intentService;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public String getAlias() {
        return alias;
    }

    public Class<?> getPushServiceClass() {
        return pushServiceClass;
    }

    public Class<?> getIntentServiceClass() {
        return intentServiceClass;
    }

    public Intent deliverMessage(Context context, byte[] payload) {
        return deliver(context, intent(context, GTIntentService.TYPE_MESSAGE).putExtra(GTIntentService.EXTRA_VALUE, payload));
    }

    public Intent deliverClientId(Context context, String clientId) {
        return deliver(context, intent(context, GTIntentService.TYPE_CID).putExtra(GTIntentService.EXTRA_VALUE, clientId));
    }

    public Intent deliverServicePid(Context context, int pid) {
        return deliver(context, intent(context, GTIntentService.TYPE_PID).putExtra(GTIntentService.EXTRA_VALUE, pid));
    }

    private Intent intent(Context context, String type) {
        return new Intent(context, intentServiceClass).putExtra(GTIntentService.EXTRA_TYPE, type);
    }

    private Intent deliver(Context context, Intent intent) {
        context.startService(intent);
        return intent;
    }
}
