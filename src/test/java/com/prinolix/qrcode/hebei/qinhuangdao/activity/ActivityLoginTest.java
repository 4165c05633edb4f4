/*
 * Exercises SMS-code login on ActivityLogin. askCode fills in the phone, taps send and waits for
 * the confirmation toast; only then can the test read the issued code from the server state and
 * type it, or a different one. A correct code finishes the screen and stores the status, phone,
 * uid and token, which must match the server's user. startActivityNeedLogin then opens the target
 * directly; without a login it returns false and opens ActivityLogin. Empty input is refused on
 * the device, so no request is sent.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceLogin;
import com.prinolix.qrcode.server.QrcodeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 短信验证码登录 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {
    /**
     * The number the server issues codes for; it is also the key for lastSmsCode and getUser.
     */
    private static final String PHONE = "13800000001";
    private QrcodeServer server;
    private ActivityLogin activity;

    @Before
    public void setUp() {
        // The server is set up before the activity is built, so the screen's requests reach it.
        server = HdTestSupport.server();
        activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void askCode() {
        type(R.id.et_phone, PHONE);
        activity.findViewById(R.id.btn_get_code).performClick();
        // Sending is asynchronous; lastSmsCode has a value only after this toast appears.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginWithIssuedCodeIsStoredAndOpensScreensBehindLogin() {
        askCode();
        // The code is read from the server state, so the test never has to know how codes are
        // generated.
        type(R.id.et_code, server.state.lastSmsCode(PHONE));
        activity.findViewById(R.id.btn_login).performClick();
        // A finishing screen is the signal that the login succeeded.
        waitFor(activity::isFinishing);

        SharePreferenceLogin login = new SharePreferenceLogin(activity);
        assertTrue(login.getLoginStatus());
        assertEquals(PHONE, login.getLoginPhone());
        assertEquals(server.state.getUser(PHONE).uid, login.getUid());
        assertEquals(server.state.getUser(PHONE).token, login.getToken());

        ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
        // When logged in, it returns true and starts the requested screen itself.
        assertTrue(about.startActivityNeedLogin(ActivitySettings.class));
        assertEquals(ActivitySettings.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefusedAndLoginScreenIsAskedWithoutLogin() {
        askCode();
        String code = server.state.lastSmsCode(PHONE);
        // Picks a code that can't be the issued one: "111111" if "000000" was issued, otherwise
        // "000000".
        type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused login stores nothing, so later screens still see no login.
        assertFalse(new SharePreferenceLogin(activity).getLoginStatus());

        ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
        assertFalse(about.startActivityNeedLogin(ActivitySettings.class));
        assertEquals(ActivityLogin.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyPhoneOrCodeSendsNoRequest() {
        // With no phone, both buttons give the phone prompt, so the phone is checked before the
        // code.
        activity.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, PHONE);
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // None of these checks sent anything to the server.
        assertTrue(server.getRequests().isEmpty());
    }
}
