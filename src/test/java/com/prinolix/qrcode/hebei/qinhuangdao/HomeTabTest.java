/*
 * Drives HomeFragment inside ActivityMain, fed by the shared QrcodeServer. start() builds the
 * activity and waits until three news items are shown and the parameters are stored. It then lays
 * the window out at 480 by 2400 px. The tests read the function grid, the banner pager and the
 * news list, tap entries, and assert on the next started activity, recorded requests, toasts or
 * view sizes. start() may run twice in one test, and main then refers to the newest activity.
 */
package com.prinolix.qrcode.hebei.qinhuangdao;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityCareful;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityLogin;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMain;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMypurse;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityNewsAndAdvertiseWeb;
import com.prinolix.qrcode.hebei.qinhuangdao.fragment.HomeFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.BaseRecyclerAdapter;
import com.prinolix.qrcode.hebei.qinhuangdao.toolbean.IndexBean;
import com.prinolix.qrcode.server.QrcodeServer;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** the home tab's grid, banners and news from the server stand-in; taps, refresh, no network. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private QrcodeServer server;
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        agreePrivacy();
    }

    /**
     * Both conditions are awaited because news arrives from the server while the grid depends on
     * the stored parameters.
     */
    private void start() throws Exception {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> news().getAdapter().getItemCount() == 3 && main.sharePreferenceParam.getParamStatus());
        layout();
    }

    private void layout() {
        View root = main.getWindow().getDecorView();
        // The explicit measure and layout give views a real size and create RecyclerView holders,
        // which the width checks and findViewHolderForAdapterPosition rely on.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
    }

    private RecyclerView news() {
        return main.findViewById(R.id.rl_news);
    }

    @SuppressWarnings("unchecked")
    private void tapFunction(int nameRes) {
        RecyclerView grid = main.findViewById(R.id.rv_function);
        // Entries are matched by their shown name rather than by position, since the stored
        // parameters decide which entries appear. A missing entry fails the test.
        java.util.List<IndexBean> shown = ((BaseRecyclerAdapter<IndexBean>) grid.getAdapter()).getData();
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getName().equals(main.getString(nameRes))) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        fail("not shown: " + main.getString(nameRes));
    }

    private int newsRequests() {
        int n = 0;
        // Counts every recorded queryNewsList request, whatever its page or type. One start
        // records two of them, as the pull test expects.
        for (JsonObject r : server.getRequests()) {
            if ("queryNewsList".equals(r.getAsJsonObject("head").get("cmdType").getAsString())) n++;
        }
        return n;
    }

    private void pull() {
        View layout = main.findViewById(R.id.mRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // Each row is an action and a y value, while x stays 100. The gesture goes down at 100,
        // moves to 160 and then 500, and lifts at 500, a 400 px downward pull; all events share
        // one timestamp.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 160}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
    }

    @Test
    public void homeShowsGridBannersAndNewsAndTapsOpenScreens() throws Exception {
        start();
        // grid: the stored parameters' validFunction (allFunction.showFlag "1") shows all five
        RecyclerView grid = main.findViewById(R.id.rv_function);
        assertEquals(5, grid.getAdapter().getItemCount());
        ViewPager pager = main.findViewById(R.id.vp_top);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        layout();
        // With two banner pages the indicator has a non-zero width after layout(), and the static
        // top card stays hidden.
        assertTrue(main.findViewById(R.id.indicator_line).getWidth() > 0); // two dots
        assertEquals(View.GONE, main.findViewById(R.id.iv_topcard).getVisibility());
        JsonObject sent = server.lastRequest("queryNewsList").getAsJsonObject("data");
        assertEquals("homePage", sent.get("page").getAsString());

        news().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNewsAndAdvertiseWeb.class.getName(), detail.getComponent().getClassName());
        assertEquals("n2", detail.getStringExtra("contentid"));

        tapFunction(R.string.home_function3);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals("4", help.getStringExtra("contentid"));
        assertEquals("使用帮助", help.getStringExtra("title"));
        // wallet, cloud recharge and year check: a login first, then their screens
        int[] needLogin = {R.string.home_function0, R.string.home_function1, R.string.home_function2};
        Class<?>[] screens = {ActivityMypurse.class, ActivityCloudRechargeCard.class, ActivityCareful.class};
        // Rounds 0 to 2 run logged out and must open ActivityLogin. The login status is saved
        // before round 3, so rounds 3 to 5 tap the same three entries again and must reach their
        // own screens. For example, i = 4 taps home_function1 and expects
        // ActivityCloudRechargeCard.
        for (int i = 0; i < 6; i++) {
            if (i == 3) main.sharePreferenceLogin.saveLoginStatus(true);
            tapFunction(needLogin[i % 3]);
            assertEquals((i < 3 ? ActivityLogin.class : screens[i % 3]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        tapFunction(R.string.home_function4);
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL only fills the dialer with the calls_phone number as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.calls_phone), dial.getDataString());
    }

    @Test
    public void parametersWithoutTheShowFlagKeepTheDefaultGrid() throws Exception {
        // The next loadQrcodeParam is answered with code 01 and these parameters, which carry no
        // function configuration.
        String params = "{\"cityQrParamConfig\":{\"paramVersion\":\"1\",\"qrPayType\":\"01\"}}";
        server.failNext("loadQrcodeParam", "01", "成功", params);
        start();
        server.failNext("loadQrcodeParam", "01", "成功", params);
        start(); // the grid is built from the parameters stored by the first start
        // Without the show flag only two grid entries remain.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_function)).getAdapter().getItemCount());
    }

    @Test
    public void noBannersShowTheStaticImageAndOneBannerNoIndicator() throws Exception {
        // setNewsCount("2", n) sets how many items the server returns for type 2, which drives the
        // banner pager. With 0 items iv_topcard shows, and with 1 item the pager shows and the
        // indicator has zero width.
        server.state.setNewsCount("2", 0);
        start();
        waitFor(() -> main.findViewById(R.id.iv_topcard).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_top)).getAdapter().getCount());

        server.state.setNewsCount("2", 1);
        start();
        ViewPager pager = main.findViewById(R.id.vp_top);
        waitFor(() -> pager.getAdapter().getCount() == 1);
        layout();
        assertEquals(View.GONE, main.findViewById(R.id.iv_topcard).getVisibility());
        assertEquals(0, main.findViewById(R.id.indicator_line).getWidth());
    }

    @Test
    public void newsReplyWithoutContentListShowsNoNews() throws Exception {
        start();
        // showNewsList is called directly with a null list and must replace the three shown items
        // with none rather than throw.
        QueryNewsListAckBody body = new QueryNewsListAckBody();
        body.setContentList(null); // "contentList":null from the server
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) ((HomeFragment) f).showNewsList(body);
        }
        assertEquals(0, news().getAdapter().getItemCount());
    }

    @Test
    public void pullRefreshesAndWithoutNetworkOnlyToasts() throws Exception {
        start();
        // Two queryNewsList requests are recorded after start, and one pull must add exactly two
        // more.
        waitFor(() -> newsRequests() == 2);
        pull();
        waitFor(() -> newsRequests() == 4);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // refresh finished

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every NetworkInfo is marked disconnected. The next pull must then only toast app_notnet
        // and leave 4 requests and 3 items. The 300 ms sleep gives any stray request time to be
        // recorded before the count.
        for (android.net.NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
        }
        pull();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.app_notnet), ShadowToast.getTextOfLatestToast());
        assertEquals(4, newsRequests());
        assertEquals(3, news().getAdapter().getItemCount());
    }
}
