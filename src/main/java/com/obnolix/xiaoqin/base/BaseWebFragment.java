/*
 * A base fragment that hosts a JS-bridge WebView and lets web pages drive the app. initView sets
 * up the WebView's settings, bridge handlers, chrome client and error-page client, then the error
 * image, toolbar and subclass views. initData loads the URL the subclass gives and registers with
 * EventBus. Bridge handlers reply to the page with an errcode/errmsg JSON and post sticky reload,
 * token or fragment-change events, which reach onMessageEvent in each registered web fragment. A
 * page's file-input request is held in uploadMessageAboveL, passed through a source dialog to the
 * camera or a content picker, and answered in onActivityResult or on cancel.
 */
package com.obnolix.xiaoqin.base;

import android.Manifest;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.app.Constant;
import com.obnolix.xiaoqin.bean.AppInfoBean;
import com.obnolix.xiaoqin.bean.ShareBean;
import com.obnolix.xiaoqin.event.ChangeFragmentEvent;
import com.obnolix.xiaoqin.event.RefreshTokenEvent;
import com.obnolix.xiaoqin.event.WebViewReloadEvent;
import com.obnolix.xiaoqin.ui.WebViewSecondActivity;
import com.obnolix.xiaoqin.ui.activity.LoginAndBindActivity;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.PackageUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply setWebUrl, onCurrentProgressChanged, initOtherData and initOtherView.
 * They may override showTitle and getErrorImg to show the toolbar or replace the error image.
 */
public abstract class BaseWebFragment extends BaseFragment {
    private static final String TAG = "BaseWebFragment";

    @Bind(R.id.tv_webview_title)
    TextView mTvWebviewTitle;
    @Bind(R.id.webview)
    protected BridgeWebView mWebView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.iv_error_page)
    ImageView mIvErrorPage;
    @Bind(R.id.iv_pb)
    protected ProgressBar mIvPb;

    /**
     * Cached by initWebViewSettings and used only there.
     */
    private WebSettings settings;
    /**
     * Single-Uri form of the file callback; onActivityResult uses it only when uploadMessageAboveL
     * is null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending file-chooser callback from onShowFileChooser. Every path that answers it sets it
     * back to null, so a later result under the same request code is ignored.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Must differ from PHOTO_REQUEST_CAREMA (6667), because onActivityResult tells picker results
     * from camera results by this code alone.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // Clients and handlers are installed before subclass views are built, so initOtherView can
        // rely on a configured WebView.
        initWebView();
        initErrorPage();
        initToolbar();
        initOtherView();
    }

    @Override
    protected void initData() {
        initUrlData();
        initOtherData();
        // Registration comes after the load request; events posted before this point are not
        // delivered here.
        initEventBus();
    }

    /**
     * Protected so a subclass can replace or skip registration; onDetach checks isRegistered, so
     * skipping it is harmless.
     */
    protected void initEventBus() {
        EventBus.getDefault().register(this);
    }

    protected void initWebView() {
        // Settings come first, and the error-page client is attached last.
        initWebViewSettings();
        initWebViewHandler();
        initWebViewProgressListener();
        initWebViewErrorPage();
    }

    /**
     * 加载地址
     */
    protected void initUrlData() {
        String url = getWebUrl();
        // A null or empty URL loads nothing, and the WebView stays blank until something else
        // loads it.
        if (!TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "initUrlData: " + url);
            mWebView.loadUrl(url);
        }
    }

    /**
     * 获取WebView加载地址
     */
    private String getWebUrl() {
        return setWebUrl();
    }

    /**
     * 子类需要设置WebView加载地址
     */
    protected abstract String setWebUrl();

    protected void initWebViewSettings() {
        settings = mWebView.getSettings();
        // Network images load together with the page rather than being held back.
        settings.setBlockNetworkImage(false);

        //开启https混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, compatibility mode lets an https page load some http subresources;
            // older versions have no such setting.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //开启dom
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode makes wide pages fit the screen width when
        // first shown.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Content and file URLs may be loaded, but a page opened from a file URL cannot read other
        // files or other origins.
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // The bridge handlers below rely on JavaScript being on.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
    }

    /**
     * WebView于JS交互
     */
    protected void initWebViewHandler() {
        // 用户登录
        mWebView.registerHandler("userLoginInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "handler = userLoginInfo, data from web = " + data);

                // Login and logout reply in the same way: errcode 0, plus a sticky
                // WebViewReloadEvent(true) that makes each subscribed web fragment reload.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errcode",0);
                jsonObject.put("errmsg","login success");
                EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                function.onCallBack(jsonObject.toString());
            }
        });

        // 用户退出登录
        mWebView.registerHandler("userLogoutMessage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "handler = userLogoutMessage, data from web = " + data);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errcode",0);
                jsonObject.put("errmsg","logout success");
                EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                function.onCallBack(jsonObject.toString());
            }
        });

        // 打开WebViewActivity
        mWebView.registerHandler("openWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "handler = openWebView, data from web = " + data);
                // A payload without openUrl opens nothing, yet the page still gets a success
                // reply. For example, {"openUrl":"/a","title":"T"} opens WebViewSecondActivity
                // with "/a" and "T" and false as the last argument.
                JSONObject dataObject = JSON.parseObject(data);
                if( dataObject != null && dataObject.get("openUrl") != null ){
                    String url = dataObject.getString("openUrl");
                    LogUtils.d(TAG, "url: " + url);
                    String title = dataObject.getString("title");
                    startWebViewActivity(WebViewSecondActivity.class, url, title,false);
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errcode",0);
                jsonObject.put("errmsg","openWebView success");
                function.onCallBack(jsonObject.toString());
            }
        });

        // WebView打开原生的页面
        mWebView.registerHandler("openNativeViewPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "handler = openNativeViewPage, data from web = " + data);

                // No null check here: the payload must be a JSON object with viewPage, because a
                // Java switch on a null String throws NullPointerException. An unknown value falls
                // to default and still gets a success reply.
                String nativePage = JSON.parseObject(data).getString(NATIVE_PAGE_KEY);
                switch (nativePage) {
                    case NATIVE_PAGE_LOGIN:
                        // 登录/绑定页面
                        startActivity(LoginAndBindActivity.class);
                        break;
                    case NATIVE_PAGE_NEWS_FRAGMENT:
                        //返回新闻
                        EventBus.getDefault().postSticky(new ChangeFragmentEvent(0));
                        break;
                    // A reload event is posted before the fragment-change event carrying 3.
                    case NATVE_PAGE_ME_FRAGMENT:
                        EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                        // 切换到[我的]页面
                        EventBus.getDefault().postSticky(new ChangeFragmentEvent(3));
                        break;
                    case NATIVE_PAGE_XIAOQIN:
                        EventBus.getDefault().postSticky(new ChangeFragmentEvent(2));
                        break;
                    default:
                        break;
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errcode",0);
                jsonObject.put("errmsg","openNativeViewPage success");
                function.onCallBack(jsonObject.toString());
            }
        });

        // 回退或关闭WebView并刷新数据
        mWebView.registerHandler("popNativePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply goes out before the host activity finishes, then the reload and
                // token-refresh events are posted sticky. The catch swallows any failure, for
                // example getActivity() returning null after detach.
                try{
                    LogUtils.d(TAG, "handler = go last page and refresh, data from web = " + data);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errcode",0);
                    jsonObject.put("errmsg","openWebView success");
                    function.onCallBack(jsonObject.toString());
                    getActivity().finish();
                    EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                    EventBus.getDefault().postSticky(new RefreshTokenEvent(true));

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // 刷新数据
        mWebView.registerHandler("reloadWebViews", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Same as popNativePage, except the host activity stays open.
                try{
                    LogUtils.d(TAG, "handler = reloadWebViews, data from web = " + data);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errcode",0);
                    jsonObject.put("errmsg","openWebView success");
                    function.onCallBack(jsonObject.toString());
                    EventBus.getDefault().postSticky(new WebViewReloadEvent(true));
                    EventBus.getDefault().postSticky(new RefreshTokenEvent(true));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //获取原生的版本信息
        mWebView.registerHandler("getNativeAppInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                LogUtils.d(TAG, "handler = getAppInfo, data from web = " + data);
                // The incoming data is ignored; the reply is the Gson form of an AppInfoBean with
                // the version name inside its data bean, errcode 0 and errmsg "成功".
                AppInfoBean appInfoBean = new AppInfoBean();
                String appVersionName = PackageUtils.getAppVersionName(getActivity());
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

        // Gson returns null for a null or empty payload, so no share panel opens. Only a parse
        // exception shows the toast, and no callback is sent to the page on any path.
        mWebView.registerHandler(Constant.NATIVE_SHARE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "handler = shareinfo, data from web = " + data);

                try {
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
     * 分享
     * @param shareBean
     */
    private void startShare(ShareBean shareBean){
        // The panel shares a web link built from shareUrl, title and content with a fixed
        // thumbnail, offering five platforms; the listener passed in is BaseWebActivity's.
        UMImage thumb =  new UMImage(getActivity(), R.drawable.icon_thumb);
        UMWeb web = new UMWeb(shareBean.getShareUrl());
        web.setTitle(shareBean.getTitle());
        web.setDescription(shareBean.getContent());
        web.setThumb(thumb);
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(new BaseWebActivity.MyUMShareListener())
                .open();
    }

    /**
     * 加载进度条，页面加载信息读取
     */
    protected void initWebViewProgressListener() {
        // Page-finished comes from progress rather than from the view client. At 100 it runs
        // before onCurrentProgressChanged, and any report at or above 100 triggers it.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d(TAG, "onProgressChanged: " + newProgress);
                if (newProgress >= 100) {
                    onWebViewPageFinished(view);
                }
                onCurrentProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onReceiverWebViewTitle(view, title);
            }

            // 5.0以后调用摄像头
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true promises that filePathCallback will later receive a value.
                // Without camera permission the method asks for it, returns false and keeps no
                // callback, so no request is left pending. The check applies even if the user
                // would later pick from the gallery.
                LogUtils.d(TAG, "onShowFileChooser: 加载的地址 = " + webView.getUrl());
                boolean isSuccess = false;
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    ToastUtils.shortToast("请授予拍照权限");
                } else {
                    uploadMessageAboveL = filePathCallback;
                    openImageChooserActivity(webView.getUrl());
                    isSuccess = true;
                }
                return isSuccess;
            }
        });
    }

    private static final int RESULT_CODE_BIND = 222;
    private static final String NATVE_PAGE_ME_FRAGMENT = "bindToProfile"; //进入【我的】页面
    private static final String NATIVE_PAGE_XIAOQIN = "XiaoQin";
    private static final String NATIVE_PAGE_NEWS_FRAGMENT = "logoutToNewsPage"; //进入新闻页面
    private static final String NATIVE_PAGE_LOGIN = "XiaoQinLogin"; //进入登录页面
    /**
     * Key read from the openNativeViewPage payload; the four values above choose the branch in its
     * switch.
     */
    private static final String NATIVE_PAGE_KEY = "viewPage";

    /**
     * The page URL is passed along so handlePhoto can choose between photo and video.
     */
    private void openImageChooserActivity(String url) {
        showChooseDialog(url);
    }

    private void getChooserActivity(int mode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (mode == TYPE_VIDEO) {
            i.setType("video/*");
        } else {
            i.setType("image/*");
        }
        startActivityForResult(
                Intent.createChooser(i, "Image Chooser"),
                FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Shared between the dialog's item and confirm listeners. showChooseDialog resets it to 0 to
     * match the preselected first item, so confirming without a tap takes the camera.
     */
    int selectedId = 0; // 默认选中第一项

    private void showChooseDialog(String url) {
        selectedId = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择来源");
        final String[] items = {"拍摄", "从相册选择"};
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedId = which;
            }
        });
        // With the dialog not cancelable, back or an outside tap cannot close it while leaving
        // uploadMessageAboveL unanswered; only the two buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectedId >= 0) {
                    handlePhoto(selectedId, url);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling answers null, which frees the page's file input for another try.
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        });
        builder.show();
    }

    private void handlePhoto(int selectedId, String url) {
        switch (selectedId) {
            case 0:
                if (url.endsWith("video")) {
                    openVideoCamera(getActivity());
                } else {
                    openPhotoCamera(getActivity());
                }
                break;
            case 1:
                if (url.endsWith("video")) {
                    getChooserActivity(TYPE_VIDEO);
                } else {
                    getChooserActivity(TYPE_IMAGE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by photo and video capture; onActivityResult answers both with mediaUri.
     */
    private static final int PHOTO_REQUEST_CAREMA = 6667;
    private static final int REQUEST_CAMERA_PERMISSION = 3333;
    /**
     * Set just before a capture starts and read when its result arrives; it changes only when
     * hasSdcard is true.
     */
    private Uri mediaUri;
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_VIDEO = 1;
    private File tempFile;

    /**
     * 打开相机拍照
     * @param activity
     */
    private void openPhotoCamera(Activity activity) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks for the front camera through an intent extra.
        intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (BaseWebActivity.hasSdcard()) {
            // Names have one-second resolution, so two captures in the same second get the same
            // file name.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String filename = timeStampFormat.format(new Date());
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    filename + ".jpg");
            if (currentapiVersion < Build.VERSION_CODES.N) {
                // 从文件中创建uri
                mediaUri = Uri.fromFile(tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            } else {
                // 兼容android7.0 使用共享文件的形式
                ContentValues contentValues = BaseWebActivity.mediaValues(tempFile);
                //检查是否有存储权限，以免崩溃
                if (ContextCompat.checkSelfPermission(this.getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Without write permission the MediaStore insert is not attempted. The page is
                    // answered with null and the camera never starts.
                    Toast.makeText(getActivity(), "请开启存储权限", Toast.LENGTH_SHORT).show();
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                    return;
                }
                mediaUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            }
        }
        // Without external storage no EXTRA_OUTPUT is set, and mediaUri keeps its previous value.
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 打开相机录像
     * @param activity
     */
    private void openVideoCamera(Activity activity) {
        // Mirrors openPhotoCamera with a video-capture intent, an .mp4 name and the video
        // MediaStore table, without the front-camera extra; the result uses the same
        // PHOTO_REQUEST_CAREMA code.
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (BaseWebActivity.hasSdcard()) {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String filename = timeStampFormat.format(new Date());
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    filename + ".mp4");
            if (currentapiVersion < Build.VERSION_CODES.N) {
                // 从文件中创建uri
                mediaUri = Uri.fromFile(tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            } else {
                // 兼容android7.0 使用共享文件的形式
                ContentValues contentValues = BaseWebActivity.mediaValues(tempFile);
                //检查是否有存储权限，以免崩溃
                if (ContextCompat.checkSelfPermission(this.getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "请开启存储权限", Toast.LENGTH_SHORT).show();
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                    return;
                }
                mediaUri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            }
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 自定义错误页面
     */
    protected void initWebViewErrorPage() {
        // Subclasses BridgeWebViewClient and calls super, so the bridge's own URL handling stays
        // in effect.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors on API 23+ hide the page, so a failed image or script
                // leaves it visible. Below API 23 this path never shows the error image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                    LogUtils.d(TAG, "onReceivedError: 页面加载失败");
                    view.setVisibility(View.GONE);
                    mIvErrorPage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Picker results go to uploadMessageAboveL, or else to uploadMessage. Camera results answer
     * uploadMessageAboveL with [mediaUri] on RESULT_OK and with null otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            LogUtils.d(TAG, "onActivityResult: ");
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            // A cancelled or data-less picker result gives null here; this value is used only on
            // the uploadMessage path.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                LogUtils.d(TAG, "onActivityResult: ");
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                LogUtils.d(TAG, "onActivityResult: ");
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

        // The null check means a camera result after the callback has already been answered is
        // dropped.
        if (requestCode == PHOTO_REQUEST_CAREMA && uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(resultCode == Activity.RESULT_OK ? new Uri[]{mediaUri} : null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * On RESULT_OK, ClipData items fill an array of their count. A non-null data string then
     * replaces that with one Uri: for example, three clip items plus data gives just [data]. Any
     * other outcome answers null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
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
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    /**
     * 加载完成
     */
    protected void onWebViewPageFinished(WebView view) {
    }

    /**
     * WebView加载进度
     */
    protected abstract void onCurrentProgressChanged(WebView view, int newProgress);

    /**
     * 设置初始化的其他数据
     */
    protected abstract void initOtherData();

    /**
     * 设置其他View
     */
    protected abstract void initOtherView();

    /**
     * 设置错误页面图片, 如果没有就选择默认的
     */
    private void initErrorPage() {
        // -1 is the default meaning "keep the layout's own image".
        int errorImg = getErrorImg();
        if (errorImg != -1) {
            mIvErrorPage.setImageResource(errorImg);
        }
    }


    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        // Requires the host to be an AppCompatActivity, or the cast throws. The toolbar title is
        // blanked because the page title is shown in mTvWebviewTitle.
        if (showTitle()) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setTitle("");
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                //设置ToolBar的返回键
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } else {
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示Toolbar标题
     */
    protected boolean showTitle() {
        // False by default, so the toolbar is hidden unless a subclass overrides this.
        return false;
    }

    protected int getErrorImg() {
        return -1;
    }

    /**
     * WebView加载结束获取当前WebView的标题
     */
    protected void onReceiverWebViewTitle(WebView view, String title) {
        // Called from onReceivedTitle; subclasses can override it to route the title somewhere
        // else.
        setTitle(title);
    }

    protected void setTitle(String title) {
        // An empty title keeps the previous text, and the check on the view guards calls that come
        // after unbind.
        if (!TextUtils.isEmpty(title) && mTvWebviewTitle != null) {
            mTvWebviewTitle.setText(title);
        }
    }

    @OnClick(R.id.iv_error_page)
    public void onViewClicked() {
        // WebView加载界面逻辑
        mWebView.setVisibility(View.VISIBLE);
        // Shows the WebView again and reloads. If the reload also fails in the main frame,
        // onReceivedError hides it again.
        mIvErrorPage.setVisibility(View.GONE);
        mWebView.reload();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with initEventBus; the isRegistered check covers subclasses that skip or replace
        // registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 订阅
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WebViewReloadEvent event) {
        // Runs on the main thread because reload touches the WebView; an event with needReload
        // false is ignored.
        LogUtils.d(TAG, "onMessageEvent: 需要刷新所有的WebView，当前在Fragment中");
        if( event.needReload){
            mWebView.reload();
        }
    }

    /**
     * All four callbacks are empty, so starting, finishing, failing or cancelling a share gives no
     * feedback.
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
}
