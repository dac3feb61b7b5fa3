/*
 * Login web page that also answers calls from its page through a JS bridge. initWebViewHandler
 * registers four named handlers on mWebView. Login info is stored, bound as the push alias and
 * announced with a sticky RefreshTokenEvent before the screen closes. Logout is only acknowledged,
 * and the page can ask to open another web page or switch to a native screen. Replies go back as
 * JSON with errcode 0 and a message, and native switches travel as EventBus events that
 * HomeActivity turns into tab changes.
 */
package com.obnolix.xiaoqin.ui.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.obnolix.xiaoqin.bean.UserInfoBean;
import com.obnolix.xiaoqin.event.ChangeFragmentEvent;
import com.obnolix.xiaoqin.event.RefreshTokenEvent;
import com.obnolix.xiaoqin.event.WebViewReloadEvent;
import com.obnolix.xiaoqin.utils.AccountUtils;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginAndBindActivity extends LoginActivity {

    private static final String TAG = "LoginAndBindActivity";
    /**
     * Key read from the openNativeViewPage JSON; the NATIVE_PAGE constants below are the values it
     * handles.
     */
    private static final String NATIVE_PAGE_KEY = "viewPage";
    private static final String NATVE_PAGE_ME_FRAGMENT = "bindToProfile";
    private static final String NATIVE_PAGE_NEWS_FRAGMENT = "logoutToNewsPage";
    private static final String NATIVE_PAGE_XIAOQIN = "XiaoQin";
    private static final int RESULT_CODE_BIND = 222;
    private static final String NATIVE_PAGE_LOGIN = "XiaoQinLogin";


    @Override
    protected void initWebViewHandler() {
        /**
         * 需要进行绑定
         */
        goToBindWhenLogin();
    }

    /**
     * 从h5登录，跳转到原生去绑定的流程
     */
    private void goToBindWhenLogin() {

        // Expects data to be JSON that Gson maps onto UserInfoBean. The object is saved under
        // XIAOQIN_INFO, and its xiaoqinId becomes the push alias.
        mWebView.registerHandler("userLoginInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "handler = userLoginInfo, data from web = " + data);
                // 取到用户信息，保存到本地，然后通知相关的Fragment进行数据刷新
                UserInfoBean userInfoBean = new Gson().fromJson(data, UserInfoBean.class);
                SPUtils.putObject(mContext, "XIAOQIN_INFO", userInfoBean);
                // 绑定别名
                AccountUtils.bindPushAlias(LoginAndBindActivity.this, userInfoBean.getXiaoqinId());
                // 告诉h5，端上可以做下一步了
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errcode", 0);
                jsonObject.put("errmsg", "login success");
                // The reply is sent before the sticky RefreshTokenEvent and finish, so the page
                // gets its answer while this screen is still open. Sticky subscribers that
                // register later still receive the event.
                function.onCallBack(jsonObject.toString());
                // 发通知，通知相关的Fragment刷新数据
                EventBus.getDefault().postSticky(new RefreshTokenEvent(true));
                // 关闭页面
                finish();
            }
        });

        /**
         * 请求端返回退出登录成功的信息
         */
        mWebView.registerHandler("userLogoutMessage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Nothing is done locally beyond logging and the reply.
                LogUtils.i(TAG, "handler = userLogoutMessage, data from web = " + data);
                // 告诉h5，端上可以做下一步了
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errcode", 0);
                jsonObject.put("errmsg", "logout success");
                function.onCallBack(jsonObject.toString());
            }
        });


        /**
         * h5唤醒原生去打开另外一个webView页面的流程
         */
        mWebView.registerHandler("openWebView", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply goes out before openWebView runs, and any exception from opening the
                // page or from the URL check below is only printed, so the page has already been
                // told of success either way.
                try {
                    LogUtils.d(TAG, "handler = openWebView, data from web = " + data);
                    // 收到h5指令后，立即回调h5说端上收到指令了，你们再走下一步流程吧
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errcode", 0);
                    jsonObject.put("errmsg", "openWebView success");
                    function.onCallBack(jsonObject.toString());
                    // 打开新的WebView页面
                    openWebView(data);
                    // 如果当前页面是登录页面，打开新页面后关闭登录窗口
                    if (mWebView.getUrl().equals("https://m.webapp.example/mobile/app/index.jsp#/login")) {
                        LogUtils.d(TAG, "handler: 当前是登录界面打开连接，关闭登录的窗口");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        /**
         * h5唤醒原生去打开另外一个页面的流程
         */
        mWebView.registerHandler("openNativeViewPage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "handler = openNativeViewPage, data from web = " + data);

                // 把字符串转为JSONObject
                String nativePage = JSON.parseObject(data).getString(NATIVE_PAGE_KEY);
                // A value that matches no case leads only to the reply below.
                switch (nativePage) {
                    // 登录页面
                    case NATIVE_PAGE_LOGIN:
                        // Opens another instance of this screen, which loads the login page again.
                        startActivity(LoginAndBindActivity.class);
                        break;
                    // 首页（新闻页面）
                    case NATIVE_PAGE_NEWS_FRAGMENT:
                        // 通知重新加载数据，并切换到新闻页面
                        EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                        EventBus.getDefault().postSticky(new ChangeFragmentEvent(0));
                        break;

                    // 我的页面
                    case NATVE_PAGE_ME_FRAGMENT:
                        EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                        EventBus.getDefault().postSticky(new ChangeFragmentEvent(3));
                        break;

                    // 小勤页面
                    case NATIVE_PAGE_XIAOQIN:
                        EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                        EventBus.getDefault().postSticky(new ChangeFragmentEvent(2));
                        break;

                }

                // 告诉h5，端上可以做下一步了
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errcode", 0);
                jsonObject.put("errmsg", "openNativeViewPage success");
                function.onCallBack(jsonObject.toString());
            }
        });
    }
}
