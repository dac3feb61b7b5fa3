// Stand-in for Umeng Share's WXCallbackActivity (com.umeng.socialize.weixin.view), not the vendor's code.
// WeChat would start it with the share result; there is no WeChat here, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
