/*
 * Runs the payment screen under Robolectric against the test base's server, with one test for each
 * way or failure. openPay starts XPayActivity through sdk.pay and waits until the ways panel
 * shows, the screen closes, or a toast appears; pay clicks a list row and then the confirm button.
 * Outcomes are read from the events the SDK records, from toasts, from the screen closing, and
 * from the hidden WebView the WeChat way loads. resetServer puts the server's offers back after
 * each test, so later tests start from the same list.
 */
package com.branefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.branefen.sdk.api.XSDK;
import com.branefen.sdk.api.XSDKListener;
import com.branefen.sdk.pay.XPayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/** The payment screen, by way. Rows from the server: 0 WeChat, 1 Alipay, 2 balance. */
public class PayTest extends SdkTestBase {
    private ActivityController<XPayActivity> screen;

    @After
    public void resetServer() {
        server.offerPayWays(3, 2, 380);
        server.allowDirectPay(false);
        server.offerChildWays(true);
    }

    private XPayActivity openPay() {
        ShadowToast.reset();
        sdk.pay(game, payParams());
        screen = Robolectric.buildActivity(XPayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        XPayActivity activity = screen.get();
        // There are three ways to stop waiting: the list arrived, the screen closed itself, or a
        // toast said why not.
        await(() -> view(activity, "layout_root_payways").getVisibility() == View.VISIBLE || activity.isFinishing()
                || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static View view(XPayActivity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private void pay(XPayActivity activity, int row) {
        ((ListView) view(activity, "recyclerView")).performItemClick(null, row, row);
        // Lets the row selection settle before confirm is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view(activity, "btn_confirm_pay").performClick();
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        // A bare PackageInfo with this package name is enough for the screen to treat WeChat as
        // installed.
        weChat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(weChat);
    }

    private String payOnce(int row) {
        // Events are counted first, so the wait ends on the event this payment adds.
        int before = events.size();
        XPayActivity activity = openPay();
        pay(activity, row);
        await(() -> events.size() > before);
        assertTrue(activity.isFinishing());
        return lastEvent();
    }

    @Test
    public void alipayResultDecides() {
        login();
        // Before any status is set, Alipay ends in the fail event; status 9000 gives the success
        // event.
        assertEquals("pay 11 pay fail", payOnce(1));
        PayTask.setResultStatus("9000");
        assertEquals("pay 10 pay success", payOnce(1));

        String[] message = {null};
        // With a pay-result listener set, status 6001 reaches onFail with the cancel message.
        XSDK.setPayResultListener(new XSDKListener() {
            public void onSuccess(JSONObject jsonObject) {
            }

            public void onFail(String msg) {
                message[0] = msg;
            }
        });
        PayTask.setResultStatus("6001");
        XPayActivity activity = openPay();
        pay(activity, 1);
        await(() -> message[0] != null);
        assertEquals("支付已取消", message[0]);
    }

    @Test
    public void wechatNeedsWeChatThenAsksOrderStatusOnReturn() {
        login();
        XPayActivity activity = openPay();
        pay(activity, 0);
        assertEquals("请先安装微信再支付", ShadowToast.getTextOfLatestToast());
        // No WebView is created while WeChat is missing.
        assertNull(ReflectionHelpers.getField(activity, "mWXPayWebView"));

        installWeChat();
        wechatOrder(activity);
        // Pausing and resuming stands for the return from WeChat, when the screen asks for the
        // order's status; an unpaid order gives the fail event.
        screen.pause().resume();
        await(() -> lastEvent().startsWith("pay"));
        assertEquals("pay 11 pay fail", lastEvent());

        activity = openPay();
        // Marking this order paid on the server turns the same return into the success event.
        server.setOrderPaid(wechatOrder(activity));
        screen.pause().resume();
        await(() -> lastEvent().equals("pay 10 pay success"));
        assertTrue(activity.isFinishing());
    }

    /** Orders by WeChat; the hidden WebView gets the order's page with its Referer. */
    private String wechatOrder(XPayActivity activity) {
        pay(activity, 0);
        await(() -> ReflectionHelpers.getField(activity, "mWXPayWebView") != null);
        WebView webView = ReflectionHelpers.getField(activity, "mWXPayWebView");
        String url = shadowOf(webView).getLastLoadedUrl();
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        assertTrue(url.startsWith(server.url() + "h5pay"));
        assertEquals(server.url(), headers.get("Referer"));
        // The ways panel is hidden once the order page has loaded.
        assertEquals(View.INVISIBLE, view(activity, "layout_root_payways").getVisibility());
        // The order id is read from the page URL so the server can be told that it was paid.
        return Uri.parse(url).getQueryParameter("order_id");
    }

    @Test
    public void balanceOrderPaysOnlyWhenAllowed() {
        login();
        XPayActivity activity = openPay();
        pay(activity, 2);
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Insufficient balance only shows a toast; the screen stays open, so it can pay again.
        assertFalse(activity.isFinishing());

        server.allowDirectPay(true);
        pay(activity, 2);
        await(() -> lastEvent().startsWith("pay"));
        assertEquals("pay 10 pay success", lastEvent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rememberedChoiceIsClampedToTheList() {
        login();
        pay(openPay(), 2);
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Row 2 was the last choice, but the new list has one entry, so the remembered row must
        // fall back to one that exists.
        server.offerPayWays(2);
        XPayActivity activity = openPay();
        // Pressing confirm straight away, with no row clicked, uses that fallback and reaches the
        // fail event.
        view(activity, "btn_confirm_pay").performClick();
        await(() -> lastEvent().equals("pay 11 pay fail"));
    }

    @Test
    public void emptyListsOrServerFailureShowToasts() {
        login();
        server.offerPayWays();
        XPayActivity activity = openPay();
        assertEquals("暂无可用的支付方式", ShadowToast.getTextOfLatestToast());
        // An empty list shows a toast and leaves the panel hidden.
        assertEquals(View.INVISIBLE, view(activity, "layout_root_payways").getVisibility());

        server.offerChildWays(false);
        server.offerPayWays(380);
        pay(openPay(), 0);
        // With child ways off, the one offered row is refused as unavailable; the next single-way
        // list, with WeChat installed, is refused as unsupported.
        assertEquals("该支付方式不可用", ShadowToast.getTextOfLatestToast());
        installWeChat();
        server.offerPayWays(3);
        pay(openPay(), 0);
        assertEquals("不支持的支付方式", ShadowToast.getTextOfLatestToast());

        sdk.logout(game);
        activity = openPay();
        await(activity::isFinishing);
        // After logout, the screen closes itself with the expired-login toast.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
