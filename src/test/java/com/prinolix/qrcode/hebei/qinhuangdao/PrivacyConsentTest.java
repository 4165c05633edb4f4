/*
 * Starts ActivityMain with no prior agreement, so the privacy dialog appears; it is found by its
 * cb_privacy checkbox. After each button the isHaveAgreedPrivacy flag in ConfigStore is checked.
 * Close only dismisses, confirm with the box unchecked toasts login_select_checkbox and stays
 * open, and confirm with it checked dismisses and stores true. The content text holds two
 * ClickableSpans, and each opens ActivityNewsWeb with its title and a URL containing its page key.
 */
package com.prinolix.qrcode.hebei.qinhuangdao;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMain;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityNewsWeb;
import com.prinolix.qrcode.hebei.qinhuangdao.util.ConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** privacy dialog on first start; agreeing needs the checkbox and is remembered; both links open ActivityNewsWeb. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    @Before
    public void setUp() throws Exception {
        // agreePrivacy is not called here, so each start begins without the flag. freshServer also
        // drops ConfigStore's cached prefs from the previous test's app.
        freshServer();
    }

    private ActivityMain startMain() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Each call builds a new ActivityMain, so the dialog check runs again on every start.
        waitFor(() -> main.sharePreferenceParam.getParamStatus());
        return main;
    }

    private static boolean agreed() {
        return ConfigStore.getBoolean(GYDZApplication.getInstance(), "isHaveAgreedPrivacy", false);
    }

    @Test
    public void agreeingNeedsTheCheckboxAndIsRemembered() throws Exception {
        startMain();
        Dialog dialog = shownDialog(R.id.cb_privacy);
        assertNotNull(dialog);
        // "关闭" only closes: nothing stored, so the next start asks again
        dialog.findViewById(R.id.btn_privacy_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(agreed());

        startMain();
        dialog = shownDialog(R.id.cb_privacy);
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_privacy_confirm).performClick();
        assertEquals(GYDZApplication.getInstance().getString(R.string.login_select_checkbox), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(agreed());

        ((CheckBox) dialog.findViewById(R.id.cb_privacy)).setChecked(true);
        dialog.findViewById(R.id.btn_privacy_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(agreed());

        startMain();
        // With the flag stored as true, the third start shows no privacy dialog.
        assertNull(shownDialog(R.id.cb_privacy));
    }

    @Test
    public void bothLinksOpenTheWebPage() throws Exception {
        ActivityMain main = startMain();
        TextView content = shownDialog(R.id.cb_privacy).findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The rows expect the privacy policy link first in the spans array and the user agreement
        // second.
        String[][] expected = {{"隐私政策", "toSecretPage"}, {"用户协议", "toRegisterPage"}};
        for (int i = 0; i < 2; i++) {
            // The span is clicked directly, without touch handling. The started intent is then run
            // as a real ActivityNewsWeb so its title and loaded URL can be read.
            links[i].onClick(content);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ActivityNewsWeb.class.getName(), intent.getComponent().getClassName());
            ActivityNewsWeb web = Robolectric.buildActivity(ActivityNewsWeb.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i][0], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            String url = shadowOf((WebView) web.findViewById(R.id.wv_news_web)).getLastLoadedUrl();
            assertTrue(url, url.contains(expected[i][1]));
        }
    }
}
