package com.lanrenia.welfaresdk.widget.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDK7477Notifier;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.pay.PayWrapper;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends Activity implements View.OnClickListener {

    private String mHomeUrl = "";//地址
    private String payTag = "";//webview标记
    /**
     * Intent extra key whose value goes into payTag; a value equal to PAY_H5_TYPE switches
     * initWebView into pay mode.
     */
    public static final String WEB_TAG = "WEB_TAG";//webview标签标记
    public static final String PAY_H5_TYPE = "PAY_H5_TYPE";
    public static final String WEB_URL = "WEB_URL";//webview加载地址的标记
    private String payReferer = "";//支付referer
    private String payUrl;//支付地址

    /**
     * Last URL that either finished loading or was let through handleOverrideUrlLoading; a later
     * request for the same URL is turned into a back step.
     */
    private String mCurrentUrl;

    private WebView mWebView;
    // 最底层的总容器
    private FrameLayout mContainer;
    // 弹出结果dialog
    private LinearLayout dialogLayout;
    private TextView mCancel;
    private TextView mConfirm;
    /**
     * Read from the intent extras; paySuccess writes the server order id into it before notifying
     * listeners.
     */
    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameRoleInfo;
    ImageView title_back;
    View back_ly;


    /**
     * Snapshot taken in onPause; onCreate prefers it over the framework's saved bundle.
     */
    protected Bundle mWebViewState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.layout("sdk7477_activity_web"));
        if (getIntent() != null) {
            mHomeUrl = getIntent().getStringExtra(WEB_URL);
        }
        try {
            // If the intent carries no extras, getExtras() returns null and the exception is
            // caught here, so the fields keep their defaults and mOrderInfo and mGameRoleInfo stay
            // null.
            payReferer = getIntent().getExtras().getString("PAY_REFERER");
            payTag = getIntent().getExtras().getString(WEB_TAG);
            payUrl = getIntent().getExtras().getString("PAY_URL");
            mOrderInfo = (OrderInfo) getIntent().getExtras().getSerializable("ORDERINFO");
            mGameRoleInfo = (GameRoleInfo) getIntent().getExtras().getSerializable("GAMEROLEINFO");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initWebView runs inside initView, so in pay mode the pay URL load is already issued
        // before the restore-or-load choice below.
        initView();


        // Restoring saved state brings back the history and page, so the home URL is loaded only
        // when there is nothing to restore.
        if (mWebViewState != null) {
            mWebView.restoreState(mWebViewState);
        } else if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            mWebView.loadUrl(mHomeUrl);
            mWebView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mWebView) {
            mWebView.saveState(outState);
        }
    }

    private void initView() {
        title_back = findViewById(RHelper.id("title_back"));
        back_ly = findViewById(RHelper.id("back_ly"));
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back bar is shown only when WEB_TITLE_ENABLE is true; a missing extra defaults to
        // false and hides it.
        if (getIntent().getBooleanExtra("WEB_TITLE_ENABLE", false)) {
            back_ly.setVisibility(View.VISIBLE);
        } else {
            back_ly.setVisibility(View.GONE);
        }
        mContainer = findViewById(RHelper.id("web_container"));
        // Built in code rather than in the layout, so onDestroy can detach it from mContainer
        // before destroying it.
        mWebView = new WebView(this);
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialogLayout = findViewById(RHelper.id("result"));
        mCancel = findViewById(RHelper.id("result_cancel"));
        mConfirm = findViewById(RHelper.id("result_confirm"));
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        initWebView();
    }


    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        //允许使用js
        webSettings.setJavaScriptEnabled(true);
        //设置是否允许webview使用File协议
        webSettings.setAllowFileAccess(true);
        //设置自动保存表单数据
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局，默认不支持
        webSettings.setPluginState(WebSettings.PluginState.ON);// 设置可以使用插件
        webSettings.setDomStorageEnabled(true);//是否使用web存储也就是运行网页存储数据
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//缩放到屏幕大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setSupportMultipleWindows(true);
        /**
         * js支持自动打开窗口
         */
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染优先级
        webSettings.setSavePassword(false);
        // Raises the minimum above whatever the current setting is; with the platform default of 8
        // this becomes 16.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        //滚动条覆盖在内容之上
        mWebView.setVerticalScrollbarOverlay(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置背景色
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        // Downloads are not saved by the WebView; the URL is handed to whichever app handles
        // ACTION_VIEW for it.
        mWebView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        mWebView.setWebViewClient(new WebClient());
        mWebView.setWebChromeClient(new ChromeClient());

        // Page scripts reach InJavaScript under the name Android, for example
        // window.Android.paySuccess(id).
        mWebView.addJavascriptInterface(new InJavaScript(), "Android");
        // Remote debugging of page content is turned on only on KitKat or later and only in
        // debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // In pay mode an empty or missing pay URL closes the screen at once; otherwise the pay URL
        // is loaded with payReferer sent as the Referer header.
        if (PAY_H5_TYPE.equals(payTag)) {
            if (TextUtils.isEmpty(payUrl)) {
                finish();
            } else {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", payReferer);
                mWebView.loadUrl(payUrl, extraHeaders);
            }
        }


    }


    private class ChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Both shouldOverrideUrlLoading overloads feed the same handler, so newer systems that pass a
     * WebResourceRequest and older ones that pass a String behave alike.
     */
    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Recording the finished URL here lets handleOverrideUrlLoading spot a request that
            // would reload the page already shown.
            mCurrentUrl = url;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }


    /**
     * Returns true when the WebView must not load targetUrl itself, false when normal loading may
     * go on.
     */
    private boolean handleOverrideUrlLoading(final WebView view, final String targetUrl) {
        //----支付宝H5支付拦截
        PayTask task = new PayTask(WebActivity.this);
        // The pay result arrives through the callback, not on the UI thread, so the return URL is
        // posted with runOnUiThread before the WebView is told to load it.
        boolean isIntercepted = task.payInterceptorWithUrl(targetUrl, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                final String url = result.getReturnUrl();
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(url);
                        }
                    });
                }
            }
        });
        if (isIntercepted) {
            return true;
        } else {
            // These links open an outside app; true is returned even when none is installed, so
            // the WebView never tries to load the scheme itself.
            if (targetUrl.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastHelper.show("未检测到微信客户端，请检测后重试");
                }
                return true;
            }
            // A request for the URL already shown becomes a back step: with page A shown, a
            // request for A goes back in history instead of reloading A.
            if (mCurrentUrl != null && targetUrl.equals(mCurrentUrl)) {
                mWebView.goBack();
                return true;
            }
            mCurrentUrl = targetUrl;
            // Any scheme other than http or https is sent to an outside app; when no app handles
            // it, only the listed prefixes show a hint and the others fail silently.
            if (!targetUrl.startsWith("http:") && !targetUrl.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(targetUrl));
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    if (targetUrl.startsWith("alipays:")) {
                        ToastHelper.show("请安装支付宝客户端");
                    } else if (targetUrl.startsWith("weixin:")) {
                        ToastHelper.show("请安装微信客户端");
                    } else if (targetUrl.startsWith("qq:")) {
                        ToastHelper.show("请安装QQ客户端");
                    }
                }
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mWebView) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (null != mWebView) {
            mWebView.onPause();
            // A fresh bundle each time, so onCreate restores from the most recent pause.
            mWebViewState = new Bundle();
            mWebView.saveState(mWebViewState);
        }
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mWebView) {
            // Loading empty content and clearing history stop the current page before the view is
            // removed from its parent and destroyed.
            mWebView.loadDataWithBaseURL(null, "",
                    "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            mContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            // Cleared so the null checks in onResume, onPause and onSaveInstanceState skip the
            // destroyed view.
            mWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; the activity closes only once there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Both result buttons do the same thing: refresh the user info and close.
        if (v.getId() == RHelper.id("result_confirm")) {
            uploadData();
        } else if (v.getId() == RHelper.id("result_cancel")) {
            uploadData();
        }
    }

    private void uploadData() {
        SDKConfig.getInternal().refreshUserInfo();
        finish();
    }

    /** The pay bridge answers only pages on the host this activity opened (the pay URL's, else the home URL's). */
    private boolean isOnOpenedHost() {
        // A WebView with no current URL gives a null host, so the check fails.
        String host = mWebView == null || mWebView.getUrl() == null ? null : Uri.parse(mWebView.getUrl()).getHost();
        // String.valueOf turns a null pay or home URL into the text null, which parses to a null
        // host, so no page then passes the check.
        return host != null && host.equals(Uri.parse(String.valueOf(PAY_H5_TYPE.equals(payTag) ? payUrl : mHomeUrl)).getHost());
    }


    /**
     * Bridge calls arrive off the UI thread, so each method posts its work with runOnUiThread
     * before it touches the activity or the listeners.
     */
    final class InJavaScript {

        private static final String TAG = "InJavaScript";

        @JavascriptInterface
        public void closeActivity() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   finish();
                }
            });
        }

        @JavascriptInterface
        public void payFailure() {
            Log.d(TAG, "payFailure() called");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isOnOpenedHost()) {
                        return;
                    }
                    // The failure is reported only if a result listener is set, but the screen
                    // closes in both cases.
                    if(PayWrapper.getInstance().getmResultListener() != null){
                        PayWrapper.getInstance().getmResultListener().onFailed("支付失败");
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void paySuccess(String orderId) {
            Log.d(TAG, "paySuccess() called with: orderId = [" + orderId + "]");
            // The order id is stored before the host check runs, so it is written even when the
            // success report is then dropped.
            mOrderInfo.setsPOrderID(orderId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isOnOpenedHost()) {
                        return;
                    }
                    // Listeners get the client order id, the extras and the server order id just
                    // set from the page, then the success is recorded for analytics with the
                    // stored user id and name.
                    SDK7477Notifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(), mOrderInfo.getExtrasParams(), mOrderInfo.getsPOrderID());
                    AnalysisHelper.getInstance().onPaymentSuccess(WebActivity.this, SPUtil.get("UID"), SPUtil.get("USER_NAME"), mOrderInfo,mGameRoleInfo, false);
                    // The screen closes first, then every open display board is closed as well.
                    finish();
                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                }
            });
        }


    }

}
