/*
 * Hosts a BridgeWebView page in an activity and lets the page call native code through named
 * bridge handlers. These cover login, logout, opening pages, switching home tabs, app version and
 * sharing. Setup runs through initView and then initData, which load the "url" intent extra and
 * register with EventBus; subclasses supply initOtherData and may override the protected hooks.
 * File-input requests from the page go from onShowFileChooser through a source dialog and camera
 * or gallery intents, then through onActivityResult back to the stored uploadMessageAboveL
 * callback. Several handlers post sticky WebViewReloadEvent and RefreshTokenEvent events, which
 * onMessageEvent here also receives to reload this WebView.
 */
package com.obnolix.xiaoqin.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.oauth.LogoutAccountCallback;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.app.Constant;
import com.obnolix.xiaoqin.bean.AppInfoBean;
import com.obnolix.xiaoqin.bean.LoginResponseBean;
import com.obnolix.xiaoqin.bean.ShareBean;
import com.obnolix.xiaoqin.bean.UserInfoBean;
import com.obnolix.xiaoqin.event.ChangeFragmentEvent;
import com.obnolix.xiaoqin.event.RefreshTokenEvent;
import com.obnolix.xiaoqin.event.WebViewReloadEvent;
import com.obnolix.xiaoqin.ui.activity.LoginAndBindActivity;
import com.obnolix.xiaoqin.ui.activity.NormalWebViewActivity;
import com.obnolix.xiaoqin.utils.AccountUtils;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.PackageUtils;
import com.obnolix.xiaoqin.utils.SPUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 核心的webView页面
 */
public abstract class BaseWebActivity extends BaseActivity {

    private static final String TAG = "BaseWebActivity";

    /**
     * Filled in by BaseWebActivity$$ViewBinder from R.id.webview. It is protected so subclasses
     * can load into or call the same page.
     */
    @Bind(R.id.webview)
    protected BridgeWebView mWebView;

    /* 错误页面 */
    @Bind(R.id.iv_error_page)
    ImageView mIvErrorPage;

    /* 网页的标题栏 */
    @Bind(R.id.tv_webview_title)
    TextView mTvWebviewTitle;

    /* 可以随时隐藏的标题栏 */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;


    /**
     * Request code for the CAMERA permission asked from onShowFileChooser;
     * onRequestPermissionsResult matches on it.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 3333;
    /* 跳转绑定H5页面时,webView刷新的返回码 */
    public static final int RESULT_CODE_BIND = 222;
    /**
     * Created on the first showChooseDialog and reused, so each later call sets its title, items
     * and buttons again before show().
     */
    private AlertDialog.Builder mBuilder;
    /**
     * Target file for the current camera capture; it is reassigned on each camera launch.
     */
    private File tempFile;

    /* 一些通用的跳转H5页面的viewPage的值 */
    private static final String NATIVE_PAGE_KEY = "viewPage";
    /**
     * Values of the viewPage field read in the openNativeViewPage handler. Each maps to one switch
     * case there, and matching is exact and case-sensitive.
     */
    private static final String NATIVE_PAGE_XIAOQIN = "XiaoQin";
    private static final String NATVE_PAGE_ME_FRAGMENT = "bindToProfile";
    private static final String NATIVE_PAGE_LOGIN = "XiaoQinLogin";
    private static final String NATIVE_PAGE_NEWS_FRAGMENT = "logoutToNewsPage";


    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // initWebView fills in settings, bridge handlers and both clients on mWebView;
        // parseIntent, which loads the page, runs from initData.
        initWebView();
        initToolbar();
        initErrorPage();
        initOtherView();
    }

    @Override
    public void initData() {
        // The URL is loaded before subclass data setup, and EventBus registration comes last.
        initUrlData();
        initOtherData();
        initEventBus();
    }

    /**
     * Protected so a subclass can change or skip registration; onDestroy checks registration
     * before unregistering.
     */
    protected void initEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化一些加载网页的地址方面的信息
     */
    protected void initUrlData() {
        parseIntent(getIntent());
    }

    protected void parseIntent(Intent intent) {

        // A null or empty "url" extra loads nothing, leaving the WebView blank for subclasses that
        // load their own page.
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "当前的页面 = parseIntent: " + url);
            mWebView.loadUrl(url);
        }
    }

    /**
     * 初始化一些界面相关的信息
     */
    protected void initOtherView() {

    }

    /**
     * 初始化WebView相关的操作
     */
    private void initWebView() {
        // initWebViewErrorPage installs a BridgeWebViewClient subclass. Swapping in a plain
        // WebViewClient later would stop the JS bridge messages from reaching the handlers.
        initWebViewSettings();
        initWebViewHandler();
        initWebViewProgressListener();
        initWebViewErrorPage();
    }

    /**
     * 初始化WebView的一些设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebViewSettings() {
        WebSettings settings = mWebView.getSettings();
        // Images load together with the page instead of being held back.
        settings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Android 5.0 an https page may not load http sub-resources; older versions keep
            // the platform default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //使能够自适应屏幕
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms the page out to fit the screen width on
        // first load.
        settings.setLoadWithOverviewMode(true);
        //开启本地DOM存储
        settings.setDomStorageEnabled(true);

        //设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        //允许访问ContentProvider
        settings.setAllowContentAccess(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //不允许File域下的JS访问其他文件
        settings.setAllowFileAccessFromFileURLs(false);
        //不允许File域下的JS跨域访问
        settings.setAllowUniversalAccessFromFileURLs(false);
        //允许使用JS脚本
        settings.setJavaScriptEnabled(true);
        //设置支持缩放
        settings.setSupportZoom(true);
    }

    /**
     * 初始化WebView的一些回调的handler
     */
    @SuppressWarnings("unchecked")
    protected void initWebViewHandler() {
        //webview success
        //data: 用户信息的JSON字符串
        mWebView.registerHandler("userLoginInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "handler = userLoginInfo, data from web = " + data);

                //将传递的数据转化为userInfo
                UserInfoBean bean = new Gson().fromJson(data, UserInfoBean.class);

                //存储相关信息
                SPUtils.putObject(mContext, "XIAOQIN_INFO", bean);
                // Binds the push alias to the xiaoqinId parsed from the page's JSON, after the
                // bean is saved under XIAOQIN_INFO.
                AccountUtils.bindPushAlias(BaseWebActivity.this, bean.getXiaoqinId());

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errcode", 0);
                jsonObject.put("errmsg", "login success");

                // The events are posted and the page is answered before finish().
                // setResult(RESULT_CODE_BIND) also has to come before finish() for the caller's
                // onActivityResult to receive it.
                EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                function.onCallBack(jsonObject.toString());
                setResult(RESULT_CODE_BIND, new Intent());
                EventBus.getDefault().postSticky(new RefreshTokenEvent(true));
                finish();
            }
        });

        //webview success
        mWebView.registerHandler("userLogoutMessage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "handler = userLogoutMessage, data from web = " + data);

                // The page is answered and the reload and refresh events are posted before the
                // Baidu logout. finish() is called right away rather than from onComplete, so the
                // activity may already be closing when the callback logs.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errcode", 0);
                jsonObject.put("errmsg", "logout success");
                EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                EventBus.getDefault().postSticky(new RefreshTokenEvent(true));
                function.onCallBack(jsonObject.toString());

                //百度SDK的登出操作
                if (DuerSDK.isLogin()) {
                    DuerSDK.logout(BaseWebActivity.this,
                            new LogoutAccountCallback() {
                                @Override
                                public void onComplete() {
                                    LogUtils.d(TAG, "loguot bd success");
                                }
                            });
                }
                finish();
            }
        });

        //webview open success
        //数据是一个跳转的URL
        mWebView.registerHandler("openWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Success is sent to the page before opening. openWebView catches its own parse
                // errors, so the page sees success even for a malformed payload.
                try {
                    LogUtils.d(TAG, "handler = openWebView, data from web = " + data);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errcode", 0);
                    jsonObject.put("errmsg", "openWebView success");
                    function.onCallBack(jsonObject.toString());
                    openWebView(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //返回上一页操作,主要是为了刷新上个页面
        mWebView.registerHandler("popNativePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    LogUtils.d(TAG, "handler = go last page and refresh, data from web = " + data);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errcode", 0);
                    jsonObject.put("errmsg", "openWebView success");
                    function.onCallBack(jsonObject.toString());
                    // finish() only schedules teardown. The sticky events posted after it are
                    // still kept for subscribers, and this activity stays registered until
                    // onDestroy.
                    finish();
                    EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                    EventBus.getDefault().postSticky(new RefreshTokenEvent(true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //更新用户信息
        mWebView.registerHandler("reloadWebViews", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Same reply and events as popNativePage, but the activity stays open. While
                    // it is registered, its own onMessageEvent reloads this page as well.
                    LogUtils.d(TAG, "handler = refresh info, data from web = " + data);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errcode", 0);
                    jsonObject.put("errmsg", "openWebView success");
                    function.onCallBack(jsonObject.toString());
                    EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                    EventBus.getDefault().postSticky(new RefreshTokenEvent(true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //跳转页面的H5值
        mWebView.registerHandler("openNativeViewPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "handler = openNativeViewPage, data from web = " + data);

                //将数据转化成String
                String nativePage = JSON.parseObject(data).getString(NATIVE_PAGE_KEY);

                // Example: data {"viewPage":"XiaoQinLogin"} starts LoginAndBindActivity and keeps
                // this page open. A value matching no case does nothing, yet the success reply
                // below is still sent.
                switch (nativePage) {
                    case NATIVE_PAGE_LOGIN:
                        //跳转登录页
                        startActivity(LoginAndBindActivity.class);
                        break;
                    case NATIVE_PAGE_XIAOQIN:
                        //跳转首页的宠物页
                        EventBus.getDefault().postSticky(new ChangeFragmentEvent(2));
                        finish();
                        break;
                    case NATIVE_PAGE_NEWS_FRAGMENT:
                        //清空小芩数据
                        SPUtils.putObject(mContext, "XIAOQIN_INFO", null);
                        // Clears the stored XIAOQIN_INFO bean and the device serial before the
                        // Baidu logout. The tab switch to 0 is then sent together with the reload
                        // and token refresh events.
                        SPUtils.putString(mContext, SPUtils.DEVICE_SN, null);

                        //百度SDK的登出操作
                        if (DuerSDK.isLogin()) {
                            DuerSDK.logout(BaseWebActivity.this,
                                    new LogoutAccountCallback() {
                                        @Override
                                        public void onComplete() {
                                            LogUtils.d(TAG, "loguot bd success");
                                        }
                                    });
                        }

                        //跳转消息页
                        EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                        EventBus.getDefault().postSticky(new RefreshTokenEvent(true));
                        EventBus.getDefault().postSticky(new ChangeFragmentEvent(0));
                        finish();
                        break;
                    case NATVE_PAGE_ME_FRAGMENT:
                        //跳转我的界面的页面
                        EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                        // Unlike the logout case, this case posts no RefreshTokenEvent.
                        EventBus.getDefault().postSticky(new ChangeFragmentEvent(3));
                        finish();
                        break;
                }

                // Reached for every viewPage value, including unmatched ones and cases that
                // already called finish().
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errcode", 0);
                jsonObject.put("errmsg", "openNativeViewPage success");
                function.onCallBack(jsonObject.toString());
            }
        });

        //获取Native的APP的信息
        mWebView.registerHandler("getNativeAppInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "handler = getAppInfo, data from web = " + data);

                //获取当前的版本信息
                AppInfoBean appInfoBean = new AppInfoBean();

                // Only the version name is reported. It is wrapped in AppInfoBean with errcode 0
                // and serialized by Gson, so the JSON keys follow that bean's field names.
                String appVersionName = PackageUtils.getAppVersionName(BaseWebActivity.this);
                AppInfoBean.DataBean dataBean = new AppInfoBean.DataBean();
                dataBean.setVersion(appVersionName);
                appInfoBean.setData(dataBean);
                appInfoBean.setErrcode(0);
                appInfoBean.setErrmsg("成功");

                String callBackJson = new Gson().toJson(appInfoBean);
                LogUtils.d(TAG, "handler: " + callBackJson);
                function.onCallBack(callBackJson);
            }
        });
        //Share Info
        mWebView.registerHandler(Constant.NATIVE_SHARE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "handler = shareinfo, data from web = " + data);
                try {
                    // Parse or share failures are caught and shown as a toast. This handler never
                    // calls function, so the page gets no reply either way.
                    ShareBean shareBean = new Gson().fromJson(data, ShareBean.class);
                    if (shareBean != null) {
                        startShare(shareBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.shortToast("分享接口异常");
                }
            }
        });
    }


    /**
     * Builds a web-link share card from the page's ShareBean, using its shareUrl, title and
     * content with the icon_thumb drawable as thumbnail. It then opens the share panel listing the
     * five platforms below.
     */
    private void startShare(ShareBean shareBean) {
        //分享的图片
        UMImage thumb = new UMImage(this, R.drawable.icon_thumb);

        //根据h5返回的地址进行分享
        UMWeb umWeb = new UMWeb(shareBean.getShareUrl());
        umWeb.setTitle(shareBean.getTitle());
        umWeb.setDescription(shareBean.getContent());
        umWeb.setThumb(thumb);
        new ShareAction(BaseWebActivity.this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(umWeb)
                .setCallback(new BaseWebActivity.MyUMShareListener()).open();
    }

    /**
     * Every callback is empty, so success, failure or cancel gives no feedback to the user or the
     * page. Being static, it keeps no reference to the activity.
     */
    static class MyUMShareListener implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    }

    protected void openWebView(String data) {
        try {
            //webView的临时变量是data.openurl 或者 data
            //打开页面
            Class targetClass = NormalWebViewActivity.class;
            // Reads the target through LoginResponseBean's getOpenUrl and getTitle. For example, a
            // payload whose openUrl is a help page opens NormalWebViewActivity on it with the
            // given title. A payload Gson cannot parse is logged and opens nothing.
            LoginResponseBean loginResponseBean = new Gson().fromJson(data, LoginResponseBean.class);
            startWebViewActivity(targetClass, loginResponseBean.getOpenUrl(), loginResponseBean.getTitle(), false);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "openWebView: Gson转换异常");
        }
    }

    /**
     * 初始化webView的监听相关的回调
     */
    protected void initWebViewProgressListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d(TAG, "onProgressChanged: " + newProgress);
                // Any progress of 100 or more calls onWebViewPageFinished. The platform can report
                // 100 more than once for a page, so overrides should tolerate repeated calls.
                if (newProgress >= 100) {
                    onWebViewPageFinished(view);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles go to the overridable hook, which by default filters URL-like titles in
                // setTitle.
                onReceiverWebViewTitle(view, title);
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            //Android 5.0上传照片
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtils.d(TAG, "onShowFileChooser: 加载的地址 = " + webView.getUrl());

                // Without camera permission this asks for it and returns false, which tells the
                // WebView the callback will not be used. The user must tap the file input again
                // after granting.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(BaseWebActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION);
                    ToastUtils.shortToast("请授予拍照权限");
                    return false;
                }
                // The callback is stored before the dialog opens. Each exit path through the
                // dialog, camera or gallery answers it once with onReceiveValue and then clears
                // it.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity(webView.getUrl());
                return true;
            }
        });
    }

    /**
     * @param requestCode  请求码
     * @param permissions  权限名
     * @param grantResults 权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //grantResults结果数组，里面装的是具体权限的允许和拒绝，还装的是整形的数字。
        //0是允许授权  -1是没有授权
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            ToastUtils.shortToast("授权被拒绝，您可以在设置开启摄像头相关权限");
        }
    }

    /**
     * 检查是否有sdcard
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. A read-only mount or a removed card returns false, and the
        // camera intents then carry no output location.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 拍摄文件在 MediaStore 中的字段：SDK 29 起只能给文件名，之前给路径
     */
    static ContentValues mediaValues(File file) {
        ContentValues contentValues = new ContentValues(1);
        // Example: for foo.jpg below Android 10 the DATA column gets its absolute path. From
        // Android 10 only DISPLAY_NAME foo.jpg is set, and MediaStore picks the location.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        } else {
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        }
        return contentValues;
    }

    /**
     * MIME selectors passed to getChooserActivity.
     */
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_VIDEO = 1;
    /**
     * Request codes for the gallery chooser and for the camera intents; photo and video capture
     * share one code.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private static final int PHOTO_REQUEST_CAREMA = 6667;// 拍照

    /**
     * 打开图片选择器
     * @param url 当前网页的地址
     */
    private void openImageChooserActivity(String url) {
        showChooseDialog(url);
    }

    /**
     * 从本地选择图片或视频
     *
     * @param type 0代表图片 1 表示视频
     */
    private void getChooserActivity(int type) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits results to content the app can open as a stream. Multiple
        // selection is not requested, though onActivityResultAboveL can also read ClipData.
        i.addCategory(Intent.CATEGORY_OPENABLE);
        //表示类型
        if (type == TYPE_VIDEO) {
            i.setType("video/*");
        } else {
            i.setType("image/*");
        }
        //跳转到系统的文件选择页面
        startActivityForResult(Intent.createChooser(i, "Image Chooser"),
                FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * 选择相机拍照 还是 本地图片
     *
     * @param url 当前网页的地址
     */
    private void showChooseDialog(final String url) {
        // Reset to 0 to match the default checked item given to setSingleChoiceItems, so
        // confirming without tapping an item takes the capture branch.
        selectedId = 0;
        if (mBuilder == null) {
            mBuilder = new AlertDialog.Builder(this);
        }
        // Not cancelable, so the user must press a button. Both buttons lead to the pending file
        // callback being answered.
        mBuilder.setCancelable(false);// 点击灰色区域不能取消
        // 弹出对话框
        mBuilder.setTitle("请选择来源");
        String[] items = new String[]{"拍摄", "从相册选择"};
        mBuilder.setSingleChoiceItems(items, 0,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedId = which;
                    }
                });


        // 监听点击事件
        mBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // selectedId only ever holds a list index, 0 or 1, so this check passes
                        // for both items.
                        if (selectedId >= 0) {
                            handlePhoto(selectedId, url);
                        }
                    }
                });

        // 监听点击事件
        mBuilder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Answering null cancels the page's pending file input.
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }
                });
        // 显示对话框
        mBuilder.show();
    }

    /**
     * Index of the checked dialog item: 0 for capture, 1 for gallery. It is written by the list
     * listener and read on confirm.
     */
    int selectedId = 0;

    /**
     * 处理图片
     *
     * @param selectedId 0 拍摄 1 从相册选择
     * @param url        当前网页的地址
     */
    private void handlePhoto(int selectedId, String url) {
        switch (selectedId) {
            case 0:
                // The page URL decides the media type. For example, a URL ending in "video"
                // records or picks video, while any other URL takes or picks an image.
                if (url.endsWith("video")) {
                    openVideoCamera(this);
                } else {
                    openPhotoCamera(this);
                }
                break;
            case 1:
                if (url.endsWith("video")) {
                    getChooserActivity(TYPE_VIDEO);
                } else {
                    getChooserActivity(TYPE_IMAGE);
                }
                break;
        }

    }


    /**
     * Output Uri of the latest camera launch. onActivityResult returns it to the page when the
     * capture succeeds.
     */
    private Uri mediaUri;

    /**
     * 调用系统自带相机拍照
     */
    private void openPhotoCamera(Activity activity) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT; // 获取当前的版本号

        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks the camera app for the front camera through an extra that camera apps may ignore.
        intent.putExtra("android.intent.extras.CAMERA_FACING",
                Camera.CameraInfo.CAMERA_FACING_FRONT); //调用前置摄像头
        if (hasSdcard()) {// 存在sd卡
            SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                    "yyyy_MM_dd_HH_mm_ss");
            // The file name is the current time in the pattern above plus .jpg, placed in the
            // external storage root.
            String filename = timeStampFormat.format(new Date());
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    filename + ".jpg");
            if (currentapiVersion < Build.VERSION_CODES.N) {// 如果小于24 调用这个方法，否则调用另一个方法。
                mediaUri = Uri.fromFile(tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            } else {
                ContentValues contentValues = mediaValues(tempFile);
                // Without storage permission the pending callback is answered with null to release
                // the page's input, and no camera starts.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请开启存储权限", Toast.LENGTH_SHORT).show();
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                    return;
                }
                mediaUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            }
        }
        // The result comes back to onActivityResult under PHOTO_REQUEST_CAREMA.
        activity.startActivityForResult(intent, PHOTO_REQUEST_CAREMA);

    }

    /**
     * 调用系统自带相机拍录像
     */
    private void openVideoCamera(Activity activity) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT; // 获取当前的版本号

        // Mirrors openPhotoCamera for video: an .mp4 file, the Video MediaStore table and the same
        // request code, but no front-camera extra.
        Intent intent = new Intent(
                MediaStore.ACTION_VIDEO_CAPTURE);//录像
        if (hasSdcard()) {// 存在sd卡
            SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                    "yyyy_MM_dd_HH_mm_ss");
            String filename = timeStampFormat.format(new Date());
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    filename + ".mp4");
            if (currentapiVersion < Build.VERSION_CODES.N) {// 如果小于24 调用这个方法，否则调用另一个方法。
                mediaUri = Uri.fromFile(tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            } else {
                ContentValues contentValues = mediaValues(tempFile);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请开启存储权限", Toast.LENGTH_SHORT).show();
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                    return;
                }
                mediaUri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            }
        }

        activity.startActivityForResult(intent, PHOTO_REQUEST_CAREMA);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first so the share SDK can complete its own flows;
        // request codes are matched afterwards.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            LogUtils.d(TAG, "onActivityResult: ");
            // With no callback pending, the gallery result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }

            // The Uri[] callback takes priority and gets the whole intent parsed in
            // onActivityResultAboveL. The result computed above only feeds the single-Uri
            // callback.
            if (uploadMessageAboveL != null) {
                LogUtils.d(TAG, "onActivityResult: ");
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                LogUtils.d(TAG, "onActivityResult: ");
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        // RESULT_OK returns the saved mediaUri as a one-element array. Any other code answers
        // null, which cancels the input.
        if (requestCode == PHOTO_REQUEST_CAREMA && uploadMessageAboveL != null) {
            //用户点击确定
            if (resultCode == RESULT_OK) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{mediaUri});
                uploadMessageAboveL = null;
            } else {//点击取消
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
    }

    /**
     * Pending single-Uri chooser callback; it is read and cleared only in onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-Uri callback, set in onShowFileChooser.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Worked case: picking one image gives a data string, so results is that single Uri.
        // ClipData with three items and no data string gives three Uris. A data string replaces
        // any ClipData array, and a cancelled or empty result answers null.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    /**
     * 初始化WebView的错误的页面
     */
    protected void initWebViewErrorPage() {
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //6.0及以上执行
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                    LogUtils.d(TAG, "onReceivedError: 页面加载失败");
                    view.setVisibility(View.GONE);
                    mIvErrorPage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected void onReceiverWebViewTitle(WebView view, String title) {
        // This calls the String overload below, not Activity.setTitle(CharSequence), because Java
        // picks the more specific parameter type.
        setTitle(title);
    }

    /**
     * 初始化Toolbar相关的操作
     */
    private void initToolbar() {
        // When shown, the toolbar becomes the action bar with an up arrow handled in
        // onOptionsItemSelected. Its own title is blanked, leaving mTvWebviewTitle to show the
        // page title.
        if (showTitle()) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses return false to hide the toolbar entirely.
     */
    protected boolean showTitle() {
        return true;
    }

    protected void setTitle(String title) {
        // Null or empty titles and URL-like titles are ignored and the previous text stays. The
        // null check on mTvWebviewTitle covers calls made while the view is not bound.
        if (!TextUtils.isEmpty(title) && mTvWebviewTitle != null) {
            //去掉一些默认的现实网址到标题上的事件
            if (!isHttpTitle(title)) {
                LogUtils.d(TAG, "当前页面的标题 = " + title);
                mTvWebviewTitle.setText(title);
            }
        }
    }

    private boolean isHttpTitle(String title) {
        return title.startsWith("http") || title.contains("appsite.example/");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so other menu items are consumed here unless a subclass
        // overrides this.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * 初始化错误页面的图片
     */
    private void initErrorPage() {
        // A return of -1 from getErrorImg keeps whatever image the layout defines.
        int errorImg = getErrorImg();
        if (errorImg != -1) {
            mIvErrorPage.setImageResource(errorImg);
        }
    }


    /**
     * Hook called from onProgressChanged at 100%; empty by default.
     */
    protected void onWebViewPageFinished(WebView view) {

    }

    @OnClick(R.id.iv_error_page)
    public void onViewClicked() {
        // Restores the WebView hidden by onReceivedError and reloads it. If the load fails again,
        // the error image comes back.
        mWebView.setVisibility(View.VISIBLE);
        mIvErrorPage.setVisibility(View.GONE);
        mWebView.reload();
    }

    /**
     * 获取加载失败的页面的图片
     *
     * @return 图片资源id, -1表示不设置
     */
    protected int getErrorImg() {
        return -1;
    }

    /**
     * 获取初始化相关的数据
     */
    protected abstract void initOtherData();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first because initEventBus is overridable, so registration may never have
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Not marked sticky, so events posted before registration are not replayed here. Runs on the
     * main thread because it touches the WebView. This activity's own bridge handlers also trigger
     * it while it is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WebViewReloadEvent event) {
        //需要刷新WebView相关的操作
        LogUtils.d(TAG, "onMessageEvent: 需要刷新所有的WebView，当前在Activity中");
        if (event.needReload) {
            mWebView.reload();
        }

    }
}
