/*
 * Runs the account center under Robolectric against the test base's server and checks each flow
 * end to end: info loading, logout, passwords, real name and phone binding. Every test signs in
 * with login() and opens the center through XSDK.showAccountCenter. It then types and clicks by
 * resource name and uses await to wait for toasts or new text on the info view. The center's
 * container holds only the top screen, so looking up an id in the activity always reaches the
 * current view's widgets. Dialogs sit outside the activity's views and are reached through
 * ShadowDialog.
 */
package com.branefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branefen.sdk.api.XSDK;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.utils.TextUtil;
import com.branefen.sdk.user.view.AccountInfoView;
import com.branefen.sdk.user.view.BindPhoneView;
import com.branefen.sdk.user.view.ChangePhoneView;
import com.branefen.sdk.user.view.IViewWrapper;
import com.branefen.sdk.user.view.IdentifyRealNameView;
import com.branefen.sdk.user.view.SetPasswordDirectView;
import com.branefen.sdk.user.view.SetPasswordView;
import com.branefen.sdk.user.view.UserCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedList;

/** The account center that XSDK.showAccountCenter opens. */
public class AccountCenterTest extends SdkTestBase {
    private static final String VALID_ID = "11010519491231002X";
    private ActivityController<UserCenterActivity> center;

    @After
    public void closeCenter() {
        if (center != null) {
            // Destroying the activity runs onDestroy, which stops and destroys every view left on
            // the stack.
            center.destroy();
        }
    }

    private UserCenterActivity openCenter(boolean waitForInfo) {
        ShadowToast.reset();
        XSDK.showAccountCenter(game);
        // Builds the activity from the intent the SDK just started from the game activity and
        // takes it through setup.
        center = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        if (waitForInfo) {
            awaitInfo();
        }
        return center.get();
    }

    private void awaitInfo() {
        // The info counts as loaded once the top is the info view, the user cache is filled, and
        // the name is shown.
        await(() -> top() instanceof AccountInfoView && AccountInfoView.getUserCache() != null
                && !text("tv_user_name").isEmpty());
    }

    private IViewWrapper top() {
        // The stack is private, so it is read by reflection; its last entry is the visible view.
        LinkedList<IViewWrapper> views = ReflectionHelpers.getField(center.get(), "views");
        return views.getLast();
    }

    private View view(String name) {
        UserCenterActivity activity = center.get();
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private void type(String name, String value) {
        ((EditText) view(name)).setText(value);
    }

    private void click(String name) {
        // One second of main-looper time passes first so that posted work and timers advance.
        // Toasts are then reset, so the latest toast belongs to this click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowToast.reset();
        view(name).performClick();
    }

    private void awaitText(String name, String text) {
        await(() -> top() instanceof AccountInfoView && text.equals(text(name)));
    }

    private void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String sendCode(String phone) {
        click("btn_send_code");
        awaitToast("验证码已发送");
        // A disabled button after the toast shows that the countdown has started.
        assertFalse(view("btn_send_code").isEnabled());
        // The code is read back from the server, so the test types the real one.
        return server.codeSentTo(phone);
    }

    /** Binds through the bind-phone row, which goes home after binding. */
    private void bindPhone(String phone) {
        click("lly_bind_phone");
        type("edt_phone", phone);
        type("edt_code", sendCode(phone));
        click("btn_confirm");
        awaitToast("绑定成功");
        awaitText("tv_phone", TextUtil.hidePhoneText(phone));
    }

    @Test
    public void everyActionWaitsForTheInfo() {
        AccountInfoView.setUserCache(null);
        openCenter(false);
        // With no cached user, the info request fails with the expired-login toast.
        awaitToast("登录已失效，请重新登录");
        center.destroy();
        long uid = login();
        // A bad token makes the info request fail, while the local user still supplies the name
        // that is shown.
        UserManager.getInstance().getUser().setAccessToken("expired");
        openCenter(false);
        awaitToast("登录已失效，请重新登录");
        assertEquals("user" + uid, text("tv_user_name"));
        // Each action must answer with the not-loaded toast at once, without any wait.
        for (String action : new String[]{"btn_logout", "lly_change_pass", "lly_relname", "lly_bind_phone"}) {
            click(action);
            assertEquals("账户信息未加载，请稍后再试", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void infoShowsServerUser() {
        long uid = login();
        openCenter(true);
        assertEquals("user" + uid, text("tv_user_name"));
        assertEquals("未绑定", text("tv_phone"));
        assertEquals(View.VISIBLE, view("iv_banner_indentify").getVisibility());
        // The icon is checked by the resource id its background was created from.
        assertEquals(center.get().getResources().getIdentifier("ucenter_ic_not_identidy", "drawable", "com.branefen.sdk"),
                shadowOf(view("iv_is_identify").getBackground()).getCreatedFromResId());
    }

    @Test
    public void switchAccountConfirmedLogsOut() {
        login();
        openCenter(true);
        click("btn_logout");
        // The confirm dialog is not among the activity's views, so its button is found through the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(center.get().getResources()
                .getIdentifier("btn_confirm", "id", "com.branefen.sdk")).performClick();
        assertTrue(center.get().isFinishing());
        assertEquals("logout", lastEvent());
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void setThenChangePassword() {
        login();
        openCenter(true);
        assertEquals("设置密码", text("tv_title_phone"));
        click("lly_change_pass");
        // With no password yet, the row opens the set form; after a password is set, the same row
        // opens the change form.
        assertTrue(top() instanceof SetPasswordDirectView);
        type("edt_first", "secret1");
        type("edt_second", "secret2");
        click("btn_confirm");
        // The mismatch toast is checked without waiting because it comes before any request.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type("edt_second", "secret1");
        click("btn_confirm");
        awaitToast("密码设置成功");
        awaitText("tv_title_phone", "修改密码");

        click("lly_change_pass");
        assertTrue(top() instanceof SetPasswordView);
        type("edt_first", "wrong");
        type("edt_second", "secret2");
        click("btn_confirm");
        awaitToast("原密码错误");
        type("edt_first", "secret1");
        click("btn_confirm");
        awaitToast("密码修改成功");
        assertTrue(top() instanceof AccountInfoView);
    }

    @Test
    public void realNameChecksThenLocks() {
        login();
        openCenter(true);
        click("lly_relname");
        assertTrue(top() instanceof IdentifyRealNameView);
        type("edt_idnumber", VALID_ID);
        // One character and eleven characters lie just outside the accepted range of 2 to 10.
        for (String name : new String[]{"张", "张三四五六七八九十一二"}) {
            type("edt_realname", name);
            click("btn_confirm");
            assertEquals("姓名须为2到10个字", ShadowToast.getTextOfLatestToast());
        }
        type("edt_realname", "张三");
        // This ID differs from VALID_ID only in its last character and is rejected before anything
        // is sent.
        type("edt_idnumber", "110105194912310021");
        click("btn_confirm");
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        type("edt_idnumber", VALID_ID);
        click("btn_confirm");
        awaitToast("实名认证成功");
        awaitText("tv_real_name", "已实名");
        assertTrue(UserManager.getInstance().getUser().isRealName());

        click("lly_relname");
        assertEquals("张三", text("edt_realname"));
        assertEquals(VALID_ID, text("edt_idnumber"));
        // Once verified, the form reopens filled in, read-only and without a confirm button.
        assertFalse(view("edt_realname").isEnabled() || view("edt_idnumber").isEnabled());
        assertEquals(View.GONE, view("btn_confirm").getVisibility());
    }

    @Test
    public void bindPhoneFromBannerGoesOnToRealName() {
        login();
        openCenter(true);
        click("iv_banner_indentify");
        assertTrue(top() instanceof BindPhoneView);
        assertEquals("下一步", text("btn_confirm"));
        // Ten digits are rejected before any request, so no countdown starts and the button stays
        // enabled.
        type("edt_phone", "1381234567");
        click("btn_send_code");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(view("btn_send_code").isEnabled());

        type("edt_phone", "13812345678");
        String code = sendCode("13812345678");
        // Picks a code that is sure to differ from the one sent.
        type("edt_code", code.equals("000000") ? "000001" : "000000");
        click("btn_confirm");
        awaitToast("验证码错误");
        type("edt_code", code);
        click("btn_confirm");
        awaitToast("绑定成功");
        assertTrue(top() instanceof IdentifyRealNameView);
        assertEquals("13812345678", AccountInfoView.getUserCache().getPhone());

        center.get().onBackPressed();
        // Back from the real-name view returns to the info view, which shows 13812345678 masked as
        // 138****5678.
        awaitText("tv_phone", "138****5678");
    }

    @Test
    public void changePhoneInTwoSteps() {
        login();
        openCenter(true);
        bindPhone("13812345678");
        click("lly_bind_phone");
        // The first step sends the code to the bound number, which is shown locked; the second
        // step takes the new number.
        assertEquals("13812345678", text("edt_phone"));
        assertFalse(view("edt_phone").isEnabled());
        type("edt_code", sendCode("13812345678"));
        click("btn_confirm");
        awaitToast("验证成功");
        assertTrue(top() instanceof ChangePhoneView);

        type("edt_phone", "13987654321");
        type("edt_code", sendCode("13987654321"));
        click("btn_confirm");
        awaitToast("更换成功");
        awaitText("tv_phone", "139****4321");
        assertEquals("13987654321", AccountInfoView.getUserCache().getPhone());
        // Both the center's cache and the UserManager user must carry the new number.
        assertEquals("13987654321", UserManager.getInstance().getUser().getPhone());
    }
}
