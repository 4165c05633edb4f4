/*
 * Drives ActivityMain through the reply codes the server can put on the parameter request, and
 * checks the alert or toast, the stored login and parameter state, and whether the screen restarts
 * or closes. setUp gives every test a fresh server and an accepted privacy prompt. startWithFlag
 * queues one reply for "loadQrcodeParam" before it builds the activity, so the parameter request
 * made while the screen starts gets that reply. After the dialog button is clicked,
 * assertRestartsMain checks that a new ActivityMain was started and the old one is finishing.
 */
package com.prinolix.qrcode.hebei.qinhuangdao;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMain;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceLogin;
import com.prinolix.qrcode.server.QrcodeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** server flags on a reply go through checkAllUpadate (12, 14, 15, 98, other codes). */
@RunWith(RobolectricTestRunner.class)
public class ServerFlagsTest {
    /**
     * Created fresh in setUp, so replies queued with failNext in one test never reach another.
     */
    private QrcodeServer server;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        // Runs in setUp, before any test builds an activity, so every screen starts with the
        // privacy prompt already accepted.
        agreePrivacy();
    }

    /** Starts the main screen with the next parameter reply carrying the flag; waits for the alert. */
    private ActivityMain startWithFlag(String code, String msg, String data) throws Exception {
        // Must be queued before buildActivity, because the request that consumes it is made while
        // the activity starts.
        server.failNext("loadQrcodeParam", code, msg, data);
        // Clears earlier toasts so the wait below can't pass on an old one; this matters when one
        // test calls startWithFlag twice.
        ShadowToast.reset();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Accepts either signal because code 98 shows only a toast and no dialog, while the other
        // codes show a dialog.
        waitFor(() -> dialogMsg() != null || ShadowToast.getTextOfLatestToast() != null);
        return main;
    }

    private static void assertRestartsMain(ActivityMain main) {
        // getNextStartedActivity returns null when nothing was started, so the next line then
        // fails the test with an exception instead of an assertion.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void flag12LogsOutAndRestarts() throws Exception {
        // Seeds a logged-in state with token "t" so the test can see code 12 clear it to "" and
        // set the status to false.
        SharePreferenceLogin login = new SharePreferenceLogin(GYDZApplication.getInstance());
        login.saveLoginStatus(true);
        login.saveToken("t");
        ActivityMain flagged = startWithFlag("12", "登录已失效，请重新登录", "{}");
        assertEquals("登录已失效，请重新登录", dialogMsg());
        clickDialog(true);
        assertFalse(flagged.sharePreferenceLogin.getLoginStatus());
        assertEquals("", flagged.sharePreferenceLogin.getToken());
        assertRestartsMain(flagged);
    }

    @Test
    public void flag15ClearsParametersAndRestarts() throws Exception {
        // This first screen loads the parameters normally so that getParamStatus is true before
        // the code-15 reply has to reset it.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> main.sharePreferenceParam.getParamStatus());
        ActivityMain flagged = startWithFlag("15", "参数已更新，请重新加载", "{}");
        assertEquals("参数已更新，请重新加载", dialogMsg());
        clickDialog(true);
        assertFalse(flagged.sharePreferenceParam.getParamStatus());
        assertRestartsMain(flagged);
    }

    @Test
    public void flag14OffersTheUpdateAndCancelCloses() throws Exception {
        // The reply's data holds a percent-encoded download URL in "url".
        ActivityMain main = startWithFlag("14", "发现新版本", "{\"url\":\"http%3A%2F%2F127.0.0.1%2Fapk%2Fa.apk\"}");
        assertEquals("发现新版本", dialogMsg());
        assertEquals("确定", ((android.widget.Button) shownDialog(R.id.tv_alert_msg).findViewById(R.id.btn_alert_right)).getText().toString());
        // After the click the screen is finishing and is not restarted; no download is checked
        // here.
        clickDialog(true);
        assertTrue(main.isFinishing());
    }

    @Test
    public void flag98ToastsAndOtherCodesAlertAndClose() throws Exception {
        // Code 98 shows its message as a toast with no dialog, and the screen stays open.
        ActivityMain card = startWithFlag("98", "卡片信息有误", "{}");
        assertEquals("卡片信息有误", ShadowToast.getTextOfLatestToast());
        assertNull(dialogMsg());
        assertFalse(card.isFinishing());

        // A second screen in the same test; any code not handled separately, here 31, shows its
        // message in a dialog.
        ActivityMain other = startWithFlag("31", "订单不存在", "{}");
        assertEquals("订单不存在", dialogMsg());
        // Even the other dialog button (false) closes this screen.
        clickDialog(false);
        assertTrue(other.isFinishing());
    }
}
