/*
 * Runs a full-screen splash that asks for location and storage permission, fetches an ad image and
 * moves on to HomeActivity after a fixed delay. initView either requests the permissions or starts
 * the delay, and the permission result starts the delay too, whatever the answer. Meanwhile
 * initData requests the banner through Retrofit. If the first entry has an image, Glide shows it
 * and reveals the skip text; with a link, the image also opens the ad in SplashWebViewActivity.
 * Skip, the ad and the delayed runnable are the ways out, and isEnterAdActivity makes the runnable
 * do nothing once the user has left through skip or the ad.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.api.Api;
import com.obnolix.xiaoqin.base.BaseActivity;
import com.obnolix.xiaoqin.base.BaseWebActivity;
import com.obnolix.xiaoqin.bean.BannerRequestBody;
import com.obnolix.xiaoqin.bean.BannerResponseBean;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    /**
     * 5000 ms between the permission step and the automatic move to HomeActivity.
     */
    private static final long DELAY_TIME = 5 * 1000;
    /**
     * Lets onRequestPermissionsResult pick out the result of this activity's own request.
     */
    private static final int OPEN_SET_REQUEST_CODE = 0x0f;
    private static final String TAG = "SplashActivity";
    @Bind(R.id.tv_skip)
    TextView mTvSkip;
    @Bind(R.id.iv_splash)
    ImageView mIvSplash;
    /**
     * Kept so onDestroy can cancel a banner request that is still in flight.
     */
    private Call<BannerResponseBean> mBannerInfo;
    /**
     * 广告页面是否已打开？
     */
    private boolean isEnterAdActivity = false;
    /**
     * Created during construction on the main thread, so the delayed runnable also runs there and
     * may touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        intPermissions();
    }

    @Override
    public void initData() {
        getSplashAd();
    }

    @Override
    protected void SetStatusBarColor() {
        fullSplash();
    }

    /**
     * Both callbacks return false, so Glide still sets the drawable or its error result itself.
     * The skip text is made visible only when an image has actually arrived.
     */
    private class GlideLoadListener implements RequestListener<String, GlideDrawable> {

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            mTvSkip.setVisibility(View.VISIBLE);
            return false;
        }

    }

    /**
     * 延时进入主页
     */
    private void delayToMainActivity() {
        // onDestroy removes the posted runnable. Until then isEnterAdActivity is its only guard,
        // so any new exit path must set it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    // Once skip or the ad has set the flag, this run neither starts HomeActivity
                    // nor finishes, so the activity is not left twice.
                    if (!isEnterAdActivity) {
                        startActivity(HomeActivity.class);
                        finish();
                    }
            }
        }, DELAY_TIME);
    }

    private String[] PERMISSION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private void intPermissions() {
        int locationPerssion = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        int sdPerssion = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If either permission is missing, both are requested.
        if (locationPerssion == PackageManager.PERMISSION_DENIED || sdPerssion == PackageManager.PERMISSION_DENIED) {
            // Both permissions go out in one request, and the delay then starts from
            // onRequestPermissionsResult, so the timer only begins after the dialog is answered.
            ActivityCompat.requestPermissions(this, PERMISSION, OPEN_SET_REQUEST_CODE);
        } else {
            delayToMainActivity();
        }
    }

    /**
     * requestWindowFeature must be called before the content view is set, so this relies on the
     * SetStatusBarColor hook running before that.
     */
    private void fullSplash() {
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        //定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //设置当前窗体为全屏显示
        getWindow().setFlags(flag, flag);
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode hides the status and navigation bars; a swipe shows them briefly
        // and they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == OPEN_SET_REQUEST_CODE) {
            // 请求被中断时结果数组为空
            if (grantResults.length < 2 || grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED) {
                ToastUtils.shortToast("授权被拒绝，您可能无法使用部分功能");
            }
            delayToMainActivity();
        }
    }

    private void getSplashAd() {
        mBannerInfo = Api.getInstance().getApiService().getBannerInfo(new BannerRequestBody("1"));
        mBannerInfo.enqueue(new Callback<BannerResponseBean>() {
            @Override
            public void onResponse(Call<BannerResponseBean> call, Response<BannerResponseBean> response) {
                // Each missing step, whether no body, an empty list, a null first entry or an
                // empty image URL, returns quietly and leaves the plain splash and the timer in
                // charge.
                BannerResponseBean responseBody = response.body();
                if (responseBody == null) {
                    return;
                }
                final List<BannerResponseBean.DataBean> data = responseBody.getData();
                if (data == null || data.size() < 1) {
                    return;
                }
                BannerResponseBean.DataBean dataBean = data.get(0);
                if (dataBean == null) {
                    return;
                }
                String imageUrl = dataBean.getImageUrl();
                if (TextUtils.isEmpty(imageUrl)) {
                    return;
                }
                loadImage(SplashActivity.this, imageUrl, dataBean.getLinkUrl());
            }

            // A failed request is ignored, and the delayed move to HomeActivity still happens.
            @Override
            public void onFailure(Call<BannerResponseBean> call, Throwable t) {

            }
        });
    }

    /**
     * 加载广告图片
     */
    private void loadImage(Context context, String imageUrl, final String linkUrl) {
        if (context == null) {
            return;
        }
        // An exception thrown while starting the load is only logged, for example Glide.with
        // rejecting an activity that is already destroyed, and the timer still leaves the splash.
        try {
            Glide.with(context).load(imageUrl)
                    .centerCrop()
                    .listener(new GlideLoadListener()).into(mIvSplash);
            // The click handler is set as soon as a link exists, before the image has loaded, so a
            // tap during loading already opens the ad.
            if (linkUrl != null) {
                mIvSplash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set first so that the pending timer does not also open HomeActivity.
                        isEnterAdActivity = true;
                        // The cast through raw Class lets the class literal pass as
                        // Class<BaseWebActivity>, which a direct cast between these generic types
                        // would not allow.
                        startWebViewActivity((Class<BaseWebActivity>) (Class) SplashWebViewActivity.class, linkUrl, null, true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "loadImage: 闪屏图片加载异常");
        }
    }

    /**
     * Back is swallowed, so the splash can only be left through skip, the ad or the timer.
     */
    @Override
    public void onBackPressed() {
        /**
         * disable the access to the back button
         */
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the call stops onResponse from loading an image into a destroyed activity.
        // The null argument drops every pending runnable, including the delayed move.
        if (mBannerInfo != null) {
            mBannerInfo.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.tv_skip)
    public void onViewClicked() {
        // Set before leaving so the timer does nothing if it fires before onDestroy removes it.
        isEnterAdActivity = true;
        startActivity(HomeActivity.class);
        finish();
    }
}
