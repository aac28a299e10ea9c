/*
 * Shared setup for the SDK tests. Each test gets a fresh Robolectric activity as the game and a
 * fresh DramaSdkImpl, initialised against one StandInServer. That server is started on first use
 * and kept in a static field for the rest of the JVM. Every callback the game listener receives is
 * written into events as one space-separated line; tests read these with lastEvent, and login
 * parses them. Answers arrive on the main looper, so await runs that looper until a condition
 * holds or ten seconds pass.
 */
package com.branefen.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.branefen.sdk.common.manager.UserManager;
import com.branefen.stub.StandInServer;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.platform.EagleInitListener;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.zenvovia.proxy.help.SdkConfig;
import com.zenvovia.proxy.impl.DramaSdkImpl;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A game that embeds the SDK through DramaSdkImpl, against the stand-in server at the config's IP.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Because this is static, the server's accounts outlive each test, and uids keep rising from
     * one test to the next.
     */
    protected static StandInServer server;
    protected final List<String> events = new ArrayList<>();
    protected final DramaSdkImpl sdk = new DramaSdkImpl();
    protected Activity game;

    protected final EagleInitListener gameListener = new EagleInitListener() {
        public void onInitResult(int code, String msg) {
            events.add("init " + code);
        }

        public void onLoginResult(int code, EagleToken token) {
            // The line reads "login code uid username token", for example "login 4 10001 user10001
            // <uuid>". login() depends on the uid being the third word.
            events.add("login " + code + " " + token.getUserID() + " " + token.getUsername() + " " + token.getToken());
        }

        public void onSwitchAccount(EagleToken token) {
            events.add("switch " + token.getUserID());
        }

        public void onLoginFail(int code, String msg) {
            events.add("loginFail " + code);
        }

        public void onLogout() {
            events.add("logout");
        }

        public void onPayResult(int code, String msg) {
            events.add("pay " + code + " " + msg);
        }
    };

    @Before
    public void startGame() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The config is loaded before its IP entry is read. The server listens on that entry's
        // port, and a URI without a port gives -1, which the socket address rejects.
        if (server == null) {
            SdkConfig.loadConfig(game);
            server = new StandInServer(URI.create(SdkConfig.getConfig("IP")).getPort());
        }
        sdk.initsdk(game, "1001", Collections.<String, String>emptyMap(), gameListener);
        // Clears any user a previous test stored, so every test starts logged out.
        UserManager.getInstance().saveUser(null);
    }

    /** Runs the main looper until the condition holds, as answers arrive there. */
    protected static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, ten seconds from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt is turned into a failure, so the test cannot go on as if the
                // condition had held.
                throw new AssertionError(e);
            }
        }
    }

    protected String lastEvent() {
        // With no events this returns an empty string, so startsWith and equals checks inside
        // await just return false instead of throwing.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    /** Logs in as a new account and returns its uid. */
    protected long login() {
        // The count is taken before the call, so the wait ends on the first new event of any kind,
        // not only a login.
        int before = events.size();
        sdk.login(game);
        await(() -> events.size() > before);
        String[] parts = lastEvent().split(" ");
        // Picks the uid out of the last event. For "login 4 10001 user10001 <uuid>" the uid is the
        // third word, 10001; for "switch 10002" it is the second. After an earlier login in the
        // same test, this returns the same uid, as loginStoresUserAndSignsInWithIt checks.
        return Long.parseLong(parts[0].equals("login") ? parts[2] : parts[1]);
    }

    protected static PayParams payParams() {
        PayParams params = new PayParams();
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setGameOrderID("cp-1");
        // PayParams' own doc says money is in cents, so this fixed order is for 6.00 CNY.
        params.setMoney("600");
        params.setCurrency("CNY");
        params.setServerId("s1");
        params.setServerName("server one");
        params.setRoleId("r1");
        params.setRoleName("hero");
        return params;
    }
}
