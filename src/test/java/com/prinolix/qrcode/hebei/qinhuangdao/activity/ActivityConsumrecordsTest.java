/*
 * Checks the ride-record list. Two rides charged by the server's bus reader appear newest first as
 * negative yuan amounts, followed by one footer row, and a wallet with no rides shows only the
 * footer. text reads either a TextView inside a row or, when id is 0, the row itself, which is how
 * the footer row is built.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.server.QrcodeServer;
import com.prinolix.qrcode.server.QrcodeServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 乘车记录由新到旧，末尾“没有更多了” */
@RunWith(RobolectricTestRunner.class)
public class ActivityConsumrecordsTest {

    /**
     * An id of 0 means the row view itself is the TextView, as it is for the footer.
     */
    private static String text(View v, int id) {
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }

    @Test
    public void ridesNewestFirstWithFooter() {
        // Opens a wallet with 1000 fen so that both rides can be charged.
        QrcodeServer server = HdTestSupport.wallet(1000);
        QrcodeServerState.User u = server.state.getUser(HdTestSupport.PHONE);
        // 读卡器扫两次码（每次一个新码）
        u.lastQrcode = "code-1";
        // The 200 and 300 fen rides are shown as "-2.00元" and "-3.00元", and the later 300 fen ride
        // comes first.
        server.busReaderRide("code-1", 200);
        u.lastQrcode = "code-2";
        server.busReaderRide("code-2", 300);

        ActivityConsumrecords a = Robolectric.buildActivity(ActivityConsumrecords.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_consumrecords);
        // A count of 3 means the two rides plus the footer.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        ListAdapter ad = lv.getAdapter();
        assertEquals("-3.00元", text(ad.getView(0, null, lv), R.id.tv_consume_amount));
        assertEquals("-2.00元", text(ad.getView(1, null, lv), R.id.tv_consume_amount));
        assertEquals("没有更多了", text(ad.getView(2, null, lv), 0));
        // The query must carry the user's card number as issued by the server.
        assertEquals(u.qrCardNo, HdTestSupport.lastData(server, "consumeDetailQuery").get("qrCardNo").getAsString());
    }

    @Test
    public void noRidesShowsOnlyTheFooter() {
        HdTestSupport.wallet(1000);
        ActivityConsumrecords a = Robolectric.buildActivity(ActivityConsumrecords.class).setup().get();
        // 查询结束时加载框关闭
        waitFor(() -> HdTestSupport.lastData(QrcodeServer.shared(), "consumeDetailQuery") != null
                && !ShadowDialog.getLatestDialog().isShowing());
        ListView lv = a.findViewById(R.id.lv_consumrecords);
        // The single row is the footer alone.
        assertEquals(1, lv.getAdapter().getCount());
    }
}
