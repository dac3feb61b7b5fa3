// Stand-in for Umeng Share's UMImage (com.umeng.socialize.media), not the vendor's code.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
