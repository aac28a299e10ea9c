package com.branefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.KeyEvent;

import com.branefen.sdk.api.XSDK;
import com.branefen.sdk.api.XSDKListener;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.SDKManager;
import com.zenvovia.proxy.help.ActivityHelper;
import com.zenvovia.proxy.help.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/** Init, login, switch, logout, exit, the proxy's answers, its config and activity helpers. */
public class SdkEntryTest extends SdkTestBase {

    @Test
    public void initLoadsConfigAndReports() {
        // Index 0 is always the report of startGame's initsdk, because no test step has run yet.
        assertEquals("init 1", events.get(0));
        assertEquals(game, SDKManager.getContext());
        assertEquals(server.url(), SDKManager.getBaseUrl());
        // This is the "1001" string that startGame passes to initsdk, read back as a number.
        assertEquals(1001, SDKManager.getAppId());
        // This agrees with the "landscape" Game_Orientation that configAndActivityHelper reads
        // from the loaded config.
        assertTrue(SDKManager.isLandscape());
    }

    @Test
    public void loginStoresUserAndSignsInWithIt() {
        long uid = login();
        assertTrue(lastEvent().matches("login 4 " + uid + " user" + uid + " [-0-9a-f]{36}"));
        assertEquals(uid, UserManager.getInstance().getUser().getUid());
        // the stored token signs in to the same account
        assertEquals(uid, login());
    }

    @Test
    public void switchLoginMakesNewAccount() {
        long uid = login();
        // The game must hear a switch event. Without the silent-login option, the test accepts any
        // uid except the stored one.
        sdk.switchLogin(game);
        await(() -> lastEvent().startsWith("switch"));
        assertNotEquals("switch " + uid, lastEvent());
    }

    @Test
    public void silentLoginKeepsStoredAccountOnSwitch() {
        // This second initsdk overrides startGame's setup for this test only, and events now holds
        // two init lines.
        sdk.initsdk(game, "1001", Collections.singletonMap("X_SILENT_LOGIN", "true"), gameListener);
        long uid = login();
        sdk.switchLogin(game);
        await(() -> lastEvent().startsWith("switch"));
        assertEquals("switch " + uid, lastEvent());
    }

    @Test
    public void refusedLoginFails() {
        sdk.initsdk(game, "not a number", null, gameListener);
        sdk.login(game);
        await(() -> lastEvent().equals("loginFail 5"));
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void badPayloadFailsAndResetsSwitch() throws Exception {
        login();
        // The payload is fed straight into the login callback, with a uid but no name or token.
        // The game must hear loginFail 5 for it.
        SDKCallBackUtil.onLoginSuccess(SDKCallBackUtil.MSG_LOGIN, new JSONObject().put("uid", 1));
        assertEquals("loginFail 5", lastEvent());
        // A second login that still reports code 4 is how the test sees that the failure left the
        // SDK ready to log in again.
        login();
        assertTrue(lastEvent().startsWith("login 4"));
    }

    @Test
    public void logoutClearsUserAndResetsSwitch() {
        login();
        sdk.logout(game);
        assertEquals("logout", lastEvent());
        assertNull(UserManager.getInstance().getUser());
        // The same check as after a bad payload: logging out must not block the next login.
        login();
        assertTrue(lastEvent().startsWith("login 4"));
    }

    /**
     * The array lets the anonymous listener pass a result back to the test. The looper is idled
     * first so that work queued during setup runs before the exit flow starts.
     */
    private DialogFragment showExitDialog(boolean[] exited) {
        shadowOf(Looper.getMainLooper()).idle();
        // The exit listener is held statically by XSDK. Each call replaces the one set before, so
        // a listener from an earlier test can never flip this test's flag.
        XSDK.setGameExitListener(new XSDKListener() {
            public void onSuccess(JSONObject jsonObject) {
                exited[0] = true;
            }

            public void onFail(String message) {
            }
        });
        sdk.exitSdk(game);
        // There are two waits because the fragment is added first and its Dialog is created later.
        // Both happen as the main looper runs.
        await(() -> game.getFragmentManager().findFragmentByTag("ExitDialog") != null);
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("ExitDialog");
        await(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    private static void click(DialogFragment dialog, String name) {
        // The view id is looked up by its name in the activity's package, so the test needs no R
        // class. If the name is missing, findViewById gives null and performClick throws.
        int id = dialog.getResources().getIdentifier(name, "id", dialog.getActivity().getPackageName());
        dialog.getDialog().findViewById(id).performClick();
    }

    @Test
    public void exitDialogExitReachesGame() {
        boolean[] exited = {false};
        DialogFragment dialog = showExitDialog(exited);
        click(dialog, "btn_exit");
        // This is asserted right after the click with no await, so the exit listener must be
        // called during the click itself.
        assertTrue(exited[0]);
        await(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void exitDialogBackOnlyCloses() {
        boolean[] exited = {false};
        DialogFragment dialog = showExitDialog(exited);
        click(dialog, "btn_back");
        await(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
        // The same flag array is passed again, so an exit from either dialog would make the final
        // assert fail.
        DialogFragment again = showExitDialog(exited);
        // Only a key-down is sent. The test expects the dialog to close on that press alone.
        again.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> again.getDialog() == null || !again.getDialog().isShowing());
        assertFalse(exited[0]);
    }

    @Test
    public void proxyAnswers() {
        assertTrue(sdk.isSupport("switchLogin") && sdk.isSupport("logout") && sdk.isSupport("exit"));
        // The names are matched case-sensitively: "logout" is supported and "Logout" is not.
        assertFalse(sdk.isSupport("Logout") || sdk.isSupport("showAccountCenter"));
        assertEquals("278163722", sdk.getChannelId());
        assertNull(sdk.getPlugin(1));
        assertFalse(sdk.isBindMobile());
    }

    @Test
    public void configAndActivityHelper() {
        assertEquals("landscape", SdkConfig.getConfig("Game_Orientation"));
        // setConfig changes the value held in memory. The loadConfig just after rereads the config
        // and overwrites it, so "portrait" lasts only until the next load.
        SdkConfig.setConfig("Game_Orientation", "portrait");
        assertEquals("portrait", SdkConfig.getConfig("Game_Orientation"));
        SdkConfig.loadConfig(game);
        assertEquals("landscape", SdkConfig.getConfig("Game_Orientation"));

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // ActivityHelper also tracks an activity that was never handed to the SDK. killAllActivity
        // then finishes that one and the game alike.
        assertTrue(ActivityHelper.getAllActivity().contains(other));
        ActivityHelper.killAllActivity();
        assertTrue(other.isFinishing() && game.isFinishing());
    }
}
