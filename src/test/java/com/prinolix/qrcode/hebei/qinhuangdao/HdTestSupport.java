package com.prinolix.qrcode.hebei.qinhuangdao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceLogin;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceParam;
import com.prinolix.qrcode.server.QrcodeServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** 登录/乘车码/设置测试的公共步骤：桩服务、已存参数、登录、等待与对话框 */
public class HdTestSupport {

    public static QrcodeServer server() {
        QrcodeServer server = QrcodeServer.shared();
        server.reset();
        SharePreferenceParam param = new SharePreferenceParam(RuntimeEnvironment.getApplication());
        param.saveParamInfos("{\"cityQrParamConfig\":{\"paramVersion\":\"1\",\"qrPayType\":\"01\",\"allowLowestAmt\":\"100\"}}");
        param.saveParamStatus(true);
        return server;
    }

    /** 不走短信直接登录，返回存下的 uid */
    public static String login(QrcodeServer server, String phone) {
        String[] uidToken = server.state.loginUser(phone);
        SharePreferenceLogin login = new SharePreferenceLogin(RuntimeEnvironment.getApplication());
        login.saveLoginPhone(phone);
        login.saveUid(uidToken[0]);
        login.saveToken(uidToken[1]);
        login.saveLoginStatus(true);
        return uidToken[0];
    }

    /** 运行主线程消息直到条件成立，最多 5 秒 */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("condition not reached in 5 s");
    }

    public static String dialogMsg() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null ? null : d.findViewById(R.id.tv_alert_msg);
        return msg == null || !d.isShowing() ? null : msg.getText().toString();
    }

    /** 点击当前提示框的按钮（left 或 right） */
    public static void clickDialog(boolean left) {
        ShadowDialog.getLatestDialog().findViewById(left ? R.id.btn_alert_left : R.id.btn_alert_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
