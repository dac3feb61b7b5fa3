/*
 * User-center tab that checks the saved login token each time the tab becomes visible. With no
 * saved user info it opens the login screen. Otherwise it asks the server whether the token is
 * still current: if the server returns the same token the page reloads, and if not the login
 * screen opens. Coming back from login reloads the page whatever the result, and a
 * RefreshTokenEvent with needRefresh set also reloads it.
 */
package com.obnolix.xiaoqin.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.obnolix.xiaoqin.api.Api;
import com.obnolix.xiaoqin.bean.TokenAvailableRequestBody;
import com.obnolix.xiaoqin.bean.TokenAvailableResponseBean;
import com.obnolix.xiaoqin.bean.UserInfoBean;
import com.obnolix.xiaoqin.event.RefreshTokenEvent;
import com.obnolix.xiaoqin.ui.activity.LoginAndBindActivity;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.SPUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的界面
 */
public class MeFragment extends BaseNormalWebViewFragment {

    private static final String TAG = "MeFragment";
    /**
     * Request code that links the login screen's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_LOGING = 2333;

    @Override
    protected String setWebUrl() {
        return "http://m.app-portal.example/mobile/app/index.jsp#/userCenter";
    }

    @Override
    protected void initOtherData() {

    }

    /**
     * 切换到【我的】标签时检查Token
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers the check. Hiding the tab does nothing.
        if (isVisibleToUser) {
            checkTokenEnable();
        }
    }

    private void checkTokenEnable() {
        // Saved user info is read back under this key. Null sends the user straight to login
        // without a server call.
        UserInfoBean userInfoBean = SPUtils.getObject(getActivity(), "XIAOQIN_INFO", UserInfoBean.class);
        if (userInfoBean == null) {
            startLogin();
        } else {
            checkToken(userInfoBean);
        }
    }

    private void checkToken(UserInfoBean userInfoBean) {

        final String localToken = userInfoBean.getToken();

        TokenAvailableRequestBody tokenAvailableRequestBody = new TokenAvailableRequestBody(localToken, userInfoBean.getXiaoqinId());

        Api.getInstance().getApiService().getTokenAvailable(tokenAvailableRequestBody).enqueue(new Callback<TokenAvailableResponseBean>() {
            @Override
            public void onResponse(Call<TokenAvailableResponseBean> call, Response<TokenAvailableResponseBean> response) {
                // An empty body or missing data is only logged. The page is neither reloaded nor
                // sent to login.
                if (response.body() == null || response.body().getData() == null) {
                    LogUtils.d(TAG, "onResponse: 解析失败");
                    return;
                }
                String token = response.body().getData().getToken();
                // Any mismatch with the returned token, including a null token, counts as expired
                // and forces login.
                if (localToken.equals(token)) {
                    LogUtils.d(TAG, "onResponse: Token有效，重新加载页面");
                    mWebView.reload();

                } else {
                    startLogin();
                }
            }

            @Override
            public void onFailure(Call<TokenAvailableResponseBean> call, Throwable t) {
                // Network failures are only logged, so the page stays as it is.
                LogUtils.d(TAG, "onFailure: 解析失败");
            }
        });

    }


    private void startLogin() {
        LogUtils.d(TAG, "Token不存在或Token失效要求用户登录");
        startActivityForResult(LoginAndBindActivity.class, REQUEST_CODE_LOGING);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGING) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.d(TAG, "onActivityResult: 登录完成的数据，刷新数据");
            }
            // Reloads whether or not login succeeded, so the page reflects whatever login state
            // results.
            mWebView.reload();
        }
    }

    /**
     * Delivered on the main thread because it touches the web view, which may still be null if the
     * view has not been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTokenEvent event) {
        if (event.needRefresh) {
            LogUtils.d(TAG, "onMessageEvent: 刷新我的界面");
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    }
}
