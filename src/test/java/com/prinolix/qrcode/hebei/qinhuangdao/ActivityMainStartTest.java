/*
 * Starts ActivityMain against the shared QrcodeServer with privacy already agreed, and waits on
 * the stored parameter status. The success case reads the stored city parameters through
 * AppConfigManager and the recorded loadQrcodeParam request. It also checks the AdConfigBean kept
 * in the config preferences and posted once on RxBus, and that no alert is shown. The failure case
 * answers one start with code 99 and another with HTTP 500. Each must leave the status false and
 * show the app_loading_qrparam_false text, and the first alert's left button must finish the
 * activity.
 */
package com.prinolix.qrcode.hebei.qinhuangdao;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMain;
import com.prinolix.qrcode.hebei.qinhuangdao.event.RxBus;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.AdConfigBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.util.AppConfigManager;
import com.prinolix.qrcode.server.QrcodeServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** the launcher loads the city parameters and stores them; 99 and failures show the alert. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainStartTest {
    private QrcodeServer server;

    @Before
    public void setUp() throws Exception {
        // freshServer runs before any activity is built, so ConfigStore does not keep preferences
        // from the previous test's application.
        server = freshServer();
        agreePrivacy();
    }

    @Test
    public void startLoadsAndStoresParameters() throws Exception {
        List<AdConfigBean> broadcast = new ArrayList<>();
        // The subscription is made before ActivityMain is built, so the AdConfigBean posted during
        // startup is caught. take(1) ends the subscription after that one.
        RxBus.getDefault().toObservable(AdConfigBean.class).take(1).subscribe(broadcast::add);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> main.sharePreferenceParam.getParamStatus());

        LoadQrcodeParamBean bean = AppConfigManager.getQrcodeParamBean();
        assertEquals("1", bean.getCityQrParamConfig().getParamVersion());
        assertEquals("prepay", bean.getCityQrParamConfig().getPayWay().get(0).getPayWayType());
        assertEquals("loadQrcodeParam", server.lastRequest("loadQrcodeParam").getAsJsonObject("head").get("cmdType").getAsString());
        // the ad config from validFunction is kept for the home grid
        String adConfig = main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("AdConfigBean", "");
        assertTrue(adConfig, adConfig.contains("\"showFlag\":\"1\""));
        assertEquals("1", broadcast.get(0).getAllFunction().getShowFlag());
        assertNull(dialogMsg());
    }

    @Test
    public void code99AndFailureShowTheAlertAndConfirmCloses() throws Exception {
        String expected = GYDZApplication.getInstance().getString(R.string.app_loading_qrparam_false);

        server.failNext("loadQrcodeParam", "99", "系统繁忙");
        ActivityMain first = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> dialogMsg() != null);
        assertEquals(expected, dialogMsg());
        assertFalse(first.sharePreferenceParam.getParamStatus());
        // false presses btn_alert_left, and that button must finish the activity.
        clickDialog(false);
        assertTrue(first.isFinishing());

        server.httpErrorNext("loadQrcodeParam", 500);
        ActivityMain second = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> dialogMsg() != null);
        assertEquals(expected, dialogMsg());
        assertFalse(second.sharePreferenceParam.getParamStatus());
    }
}
