// Stand-in for Umeng Share's ShareAction (com.umeng.socialize), not the vendor's code.
// open() shows a plain share panel (a list dialog of the display list) and records itself as the last
// share; picking a platform "shares" (onStart, then onResult). Tests read ShareAction.getLastShare().
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static ShareAction lastShare;

    private final Activity activity;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMWeb media;
    private UMShareListener callback;
    private AlertDialog dialog;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        lastShare = this;
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].toString();
        }
        dialog = new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        share(displayList[which]);
                    }
                }).create();
        dialog.show();
    }

    /** What tapping a platform in the panel does. */
    public void share(SHARE_MEDIA platform) {
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }

    public static ShareAction getLastShare() {
        return lastShare;
    }

    public static void reset() {
        lastShare = null;
    }

    public UMWeb getMedia() {
        return media;
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
