/*
 * Shows a fixed web page in a WebView under an optional toolbar, and replaces the page with an
 * error image when the main frame fails to load. initView sets the WebView settings, a chrome
 * client for progress and titles, and a view client for navigation and errors. It then sets up the
 * toolbar, the error image and an extra view hook. The protected hooks getErrorImg, showTitle,
 * onWebViewPageFinished, initOtherView and onReceiverWebViewTitle are the points a subclass
 * overrides; by default they do nothing or keep the toolbar. The back key and the toolbar home
 * button both step back through WebView history before finishing.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseActivity;
import com.obnolix.xiaoqin.utils.LogUtils;

public class SkillCenterActivity extends BaseActivity {
    private static final String TAG = "SkillCenterActivity";


    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_webview_title)
    TextView mTvWebviewTitle;
    @Bind(R.id.webview)
    WebView mWebView;
    @Bind(R.id.iv_error_page)
    ImageView mIvErrorPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_center_webiew;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public void initView() {
        initWebView();
        initToolbar();
        initErrorPage();
        initOtherView();
    }

    private void initWebView() {
        initWebViewSettings();
        initWebViewProgressListener();
        initWebViewErrorPage();
    }

    private void initErrorPage() {
        int imRes = getErrorImg();
        // -1 is the default from getErrorImg and means no override, so the layout's own image
        // stays.
        if (imRes != -1) {
            mIvErrorPage.setImageResource(imRes);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one page load, and only an empty history closes the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in initToolbar behaves like the back key. Every item, including
            // unknown ids, is reported as handled, so none reach the superclass.
            case android.R.id.home:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 初始化webview加载正常页面
     */
    protected void initWebViewErrorPage() {
        mWebView.setWebViewClient(new WebViewClient() {
            // Android版本变化
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                // Below Android O the URL is loaded into this same WebView and true stops the
                // default handling. From O on, returning false lets the WebView load it itself.
                // Either way links stay inside this WebView.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    ret = true;
                }
                return ret;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The request-based callback only exists from M. Only main-frame failures swap
                    // in the error image, so a failed sub-resource such as one image leaves the
                    // page visible.
                    if (request.isForMainFrame()) {
                        LogUtils.d(TAG, "onReceivedError: 页面加载失败");
                        view.setVisibility(View.GONE);
                        mIvErrorPage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Override to supply a drawable resource id for the image shown when the main frame fails to
     * load.
     */
    protected int getErrorImg() {
        return -1;
    }

    private void initToolbar() {
        if (showTitle()) {
            mToolbar.setVisibility(View.VISIBLE);
            // An empty toolbar title leaves the title to the separate TextView that setTitle fills
            // from the page.
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            mToolbar.setVisibility(View.GONE);
        }
    }

    protected boolean showTitle() {
        return true;
    }

    /**
     * 初始化进度监听
     */
    protected void initWebViewProgressListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d(TAG, "onProgressChanged: " + newProgress);
                // A progress of 100 is treated as the page having finished loading, and the hook
                // runs from here rather than from the WebViewClient.
                if (newProgress >= 100) {
                    onWebViewPageFinished(view);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onReceiverWebViewTitle(view, title);
            }
        });
    }

    protected void onWebViewPageFinished(WebView view) {

    }

    protected void initOtherView() {

    }


    protected void onReceiverWebViewTitle(WebView view, String title) {
        //显示title
        setTitle(title);
    }


    protected void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && mTvWebviewTitle != null) {
            if (!isHttpTitle(title)) {
                LogUtils.d(TAG, "当前页面的标题 = " + title);
                mTvWebviewTitle.setText(title);
            }
        }
    }

    private boolean isHttpTitle(String title) {
        return title.startsWith("http") || title.contains("appvendor.example/");
    }

    protected void initWebViewSettings() {
        WebSettings webSettings = mWebView.getSettings();
        //5.0以上开启混合模式加载
        webSettings.setBlockNetworkImage(false);
        // Compatibility mode lets an HTTPS page load some HTTP sub-resources, such as images,
        // instead of blocking all of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Together these lay the page out at its declared width and then zoom out so the whole
        // width fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //缓存
        webSettings.setDomStorageEnabled(true);

        //编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setAllowContentAccess(true);
        //允许访问本地文件

        webSettings.setAllowFileAccess(true);
        //file协议页面不允许访问其他本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        //file协议页面不支持跨源
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //启用js
        webSettings.setJavaScriptEnabled(true);
        //允许缩放
        webSettings.setSupportZoom(true);
    }

    @Override
    public void initData() {
        // The start page is loaded only here; later navigation goes through the clients set in
        // initView.
        mWebView.loadUrl("https://dueros.baidu.com/skills/skill-store/main/main?channel=linekong#/");
    }


    /**
     * Empty by default. The binder calls this method on the target, so a subclass can override it,
     * for example to reload after the error image is tapped.
     */
    @OnClick(R.id.iv_error_page)
    public void onViewClicked() {

    }
}
