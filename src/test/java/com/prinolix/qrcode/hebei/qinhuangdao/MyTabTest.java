/*
 * Opens ActivityMain, switches to the My tab through tv_my, and checks its header and tab rows
 * logged out and logged in. Logged out, the header and every account tab lead to ActivityLogin,
 * about us and settings open directly, and the call tab only toasts. Logged in, the phone is
 * masked, the header is not clickable and the tabs open their screens. tap returns the class name
 * of the activity the click started.
 */
package com.prinolix.qrcode.hebei.qinhuangdao;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityAboutUs;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityConsumrecords;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityLogin;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMain;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMypurse;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivitySettings;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.RefundRecordActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** the My tab logged out and logged in: header text, tabs and their login checks. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        freshServer();
        agreePrivacy();
    }

    private void openMyTab() throws Exception {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> main.sharePreferenceParam.getParamStatus());
        main.findViewById(R.id.tv_my).performClick();
        // The wait lasts until tv_phone can be found after the tab switch.
        waitFor(() -> main.findViewById(R.id.tv_phone) != null);
    }

    private String tap(int id, int tabId) {
        (tabId == 0 ? main.findViewById(id) : main.findViewById(tabId).findViewById(R.id.rl_tab)).performClick();
        // A NullPointerException is thrown when the click started no activity.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private int head() {
        // The header image is compared by the drawable resource it was created from.
        return shadowOf(((ImageView) main.findViewById(R.id.iv_usericon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loggedOutAsksForLogin() throws Exception {
        openMyTab();
        assertEquals(main.getString(R.string.myself_pleaselogin), ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(R.drawable.nologin_userhead, head());
        String login = ActivityLogin.class.getName();
        assertEquals(login, tap(R.id.tv_phone, 0));
        assertEquals(login, tap(R.id.iv_usericon, 0));
        for (int tab : new int[]{R.id.tab_mypurse, R.id.tab_deposit, R.id.tab_year_check, R.id.tab_refund_record}) {
            assertEquals(login, tap(0, tab));
        }
        assertEquals(ActivityAboutUs.class.getName(), tap(0, R.id.tab_aboutus));
        assertEquals(ActivitySettings.class.getName(), tap(0, R.id.tab_settings));
        main.findViewById(R.id.tab_call).findViewById(R.id.rl_tab).performClick();
        assertEquals(main.getString(R.string.app_function_notopen), ShadowToast.getTextOfLatestToast());
        // The call tab must start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loggedInShowsMaskedPhoneAndOpensTabs() throws Exception {
        SharePreferenceLogin login = new SharePreferenceLogin(GYDZApplication.getInstance());
        login.saveLoginStatus(true);
        login.saveLoginPhone("12345678901");
        openMyTab();
        TextView phone = main.findViewById(R.id.tv_phone);
        // 12345678901 keeps its first 3 and last 4 digits with four asterisks between, giving
        // 123****8901.
        assertEquals("123****8901", phone.getText().toString());
        assertFalse(phone.isClickable());
        assertEquals(R.drawable.userhead, head());
        assertEquals(ActivityMypurse.class.getName(), tap(0, R.id.tab_mypurse));
        assertEquals(ActivityConsumrecords.class.getName(), tap(0, R.id.tab_deposit));
        assertEquals(RefundRecordActivity.class.getName(), tap(0, R.id.tab_refund_record));
        // The year-check record screen is compared by its class name as a string.
        assertEquals("com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityCardCarefulrecords", tap(0, R.id.tab_year_check));
    }
}
