/*
 * Opens WebActivity with different intents and drives it through its WebView. The tests cover the
 * plain page, the H5 pay page with its Referer header, the JavaScript bridge registered as
 * "Android", and the WebViewClient's handling of weixin and alipays links. The DeviceWebView
 * shadow ignores loadUrl(null) as a device does and records whether remote debugging was turned
 * on. In the pay test, bridge calls count only on a page still at the pay URL. The page that
 * navigated away ignores both failure and success. The original pay page finishes, reports the
 * order, closes its open dialog and logs payment_success.
 */
package com.lanrenia.welfaresdk.widget.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanrenia.welfaresdk.api.SDK7477Notifier;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.pay.PayWrapper;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The web page, H5 pay with its Referer, the page's Android bridge and app-scheme routing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebActivityTest.DeviceWebView.class)
public class WebActivityTest {
    /**
     * The order query matches the cPOrderID set on the OrderInfo below.
     */
    private static final String PAY_URL = "https://pay.promo.example/h5?order=cp-7";

    /** As on a device, where WebView ignores loadUrl(null); the stock shadow records it as the last load. */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Dropping null keeps getLastLoadedUrl on the real page URL for the assertions below.
            if (url != null) {
                super.loadUrl(url);
            }
        }

        /**
         * Static, so it holds the last value any WebActivity set during the test run.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    public void loadsItsPageAndThePayPageWhoseBridgeClosesFailsOrCompletesThePayment() {
        WebActivity page = open(new Intent().putExtra(WebActivity.WEB_URL, "https://h5.promo.example/help"));
        assertEquals("https://h5.promo.example/help", shadowOf(web(page)).getLastLoadedUrl());
        assertFalse("a release build keeps its pages closed to remote debugging", DeviceWebView.debugging);
        // closeActivity from the page must finish the activity.
        bridge(page).closeActivity();
        assertTrue(page.isFinishing());

        OrderInfo order = new OrderInfo();
        order.setcPOrderID("cp-7");
        order.setExtrasParams("role=3");
        // The pay intent carries the pay URL, the Referer and the order under the keys the
        // activity reads.
        Intent pay = new Intent().putExtra(WebActivity.WEB_TAG, WebActivity.PAY_H5_TYPE).putExtra("PAY_URL", PAY_URL)
                .putExtra("PAY_REFERER", "https://game.promo.example").putExtra("ORDERINFO", order);
        WebActivity failing = open(pay);
        assertEquals(PAY_URL, shadowOf(web(failing)).getLastLoadedUrl());
        // The Referer must be sent as an additional HTTP header of the pay load.
        assertEquals("https://game.promo.example", shadowOf(web(failing)).getLastAdditionalHttpHeaders().get("Referer"));
        List<String> failures = new ArrayList<>();
        // PayWrapper's result listener collects failure messages, so the count can be checked
        // later.
        PayWrapper.getInstance().setmResultListener(failures::add);
        bridge(failing).payFailure();
        assertEquals(List.of("支付失败"), failures);
        assertTrue(failing.isFinishing());

        // The notifier is set after this page opens, and paid is still filled, so the notifier is
        // read when paySuccess runs.
        WebActivity paying = open(pay);
        String[] paid = new String[3];
        SDK7477Notifier.getInstance().setPayNotifier((cp, extras, sp) -> {
            paid[0] = cp;
            paid[1] = extras;
            paid[2] = sp;
        });
        WebActivity elsewhere = open(pay);
        // After moving this page to another site, both bridge calls must be ignored: one failure
        // stays recorded, nothing is paid and the page keeps running.
        web(elsewhere).loadUrl("https://news.other.example/");
        bridge(elsewhere).payFailure();
        bridge(elsewhere).paySuccess("sp-8");
        assertEquals(1, failures.size());
        assertNull(paid[2]);
        assertFalse(elsewhere.isFinishing());
        // A SettingView open over the paying page must be dismissed by a successful payment.
        SettingView board = new SettingView(paying);
        board.show();
        // The event count is taken first, so only events logged by this success are searched.
        int events = MobclickAgent.events().size();
        bridge(paying).paySuccess("sp-9");
        assertArrayEquals(new String[]{"cp-7", "role=3", "sp-9"}, paid);
        assertTrue(MobclickAgent.events().subList(events, MobclickAgent.events().size()).contains("payment_success"));
        assertFalse(board.isShowing());
        assertTrue(paying.isFinishing());
    }

    @Test
    public void routesWeixinAndAlipaysOutOfThePageAndSaysWhenTheAppIsMissing() {
        WebActivity page = open(new Intent().putExtra(WebActivity.WEB_URL, "https://h5.promo.example/pay"));
        WebView web = web(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An ordinary https link returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://h5.promo.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        // A weixin link is consumed and handed to the system as a started intent with the same
        // URI.
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?id=1"));
        Intent alipay = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertEquals("alipays://platformapi/startapp?id=1", alipay.getDataString());

        // With checkActivities on, starting an intent that no activity resolves throws. This makes
        // both apps count as missing, and the client must still consume the link and show its
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=2"));
        assertEquals("未检测到微信客户端，请检测后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?id=2"));
        assertEquals("请安装支付宝客户端", ShadowToast.getTextOfLatestToast());
    }

    private static WebActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static WebView web(WebActivity page) {
        // The WebView is the first child of web_container.
        return (WebView) ((FrameLayout) page.findViewById(RHelper.id("web_container"))).getChildAt(0);
    }

    private static WebActivity.InJavaScript bridge(WebActivity page) {
        // Fetches the bridge object the activity registered under the name "Android".
        return (WebActivity.InJavaScript) shadowOf(web(page)).getJavascriptInterface("Android");
    }
}
