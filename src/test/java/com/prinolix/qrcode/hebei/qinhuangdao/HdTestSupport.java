/*
 * Shared steps for the Robolectric tests against QrcodeServer. freshServer resets the shared
 * server and clears ConfigStore's cached prefs by reflection. server() resets the server and
 * stores the data file's cityQrParamConfig as if it had been loaded at startup. wallet builds on
 * server() with a login and an optional account. waitFor, shownDialog, dialogMsg and clickDialog
 * pump the main looper and find the CommAlertDialog by its tv_alert_msg view.
 */
package com.prinolix.qrcode.hebei.qinhuangdao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceLogin;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceParam;
import com.prinolix.qrcode.hebei.qinhuangdao.util.ConfigStore;
import com.prinolix.qrcode.server.QrcodeServer;
import com.prinolix.qrcode.server.QrcodeServerState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/** 各测试的公共步骤：桩服务、已存参数、登录、开通账户、等待与提示框 */
public class HdTestSupport {
    /** 钱包测试的用户 */
    public static final String PHONE = "13900000005";

    /** 桩服务回到数据文件；丢掉 ConfigStore 缓存的 prefs（属于上一个测试的 app） */
    public static QrcodeServer freshServer() throws Exception {
        QrcodeServer server = QrcodeServer.shared();
        server.reset();
        // prefs is a static field, so set(null, null) clears it for the whole class. setAccessible
        // lifts Java access checks on the field first.
        Field prefs = ConfigStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        return server;
    }

    public static void agreePrivacy() {
        ConfigStore.putBoolean(GYDZApplication.getInstance(), "isHaveAgreedPrivacy", true);
    }

    /** 桩服务复位，并存下数据文件里的城市参数（如同启动时已加载） */
    public static QrcodeServer server() {
        QrcodeServer server = QrcodeServer.shared();
        server.reset();
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                QrcodeServerState.class.getResourceAsStream(QrcodeServerState.DATA_FILE), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject param = new JsonObject();
        param.add("cityQrParamConfig", data.get("cityQrParamConfig"));
        SharePreferenceParam sp = new SharePreferenceParam(RuntimeEnvironment.getApplication());
        sp.saveParamInfos(param.toString());
        sp.saveParamStatus(true);
        return server;
    }

    /** server() 并以 PHONE 登录；balance >= 0 时开通乘车码账户 */
    public static QrcodeServer wallet(long balance) {
        QrcodeServer server = server();
        login(server, PHONE);
        // A negative balance means log in only, with no account. A balance of 0 opens an empty
        // account.
        if (balance >= 0) {
            server.state.openAccount(PHONE, balance);
        }
        return server;
    }

    /** 不走短信直接登录，返回存下的 uid */
    public static String login(QrcodeServer server, String phone) {
        // loginUser gives the uid at index 0 and the token at index 1. Both are stored with the
        // phone and a true login status, so the app sees a finished login.
        String[] uidToken = server.state.loginUser(phone);
        SharePreferenceLogin login = new SharePreferenceLogin(RuntimeEnvironment.getApplication());
        login.saveLoginPhone(phone);
        login.saveUid(uidToken[0]);
        login.saveToken(uidToken[1]);
        login.saveLoginStatus(true);
        return uidToken[0];
    }

    /** 最近一次该命令请求的 data */
    public static JsonObject lastData(QrcodeServer server, String cmdType) {
        JsonObject r = server.lastRequest(cmdType);
        return r == null ? null : r.getAsJsonObject("data");
    }

    /** 运行主线程消息直到条件成立，最多 15 秒 */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round runs all pending main-looper tasks and then checks the condition. It then
            // sleeps 20 ms of real time so background work can post back. An interrupt ends the
            // wait early and falls through to fail.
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
        fail("condition not reached in 15 s");
    }

    /** 最后显示、仍在显示且含 viewId 的对话框，没有则 null */
    public static Dialog shownDialog(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards and skips dismissed ones, so the topmost
        // live dialog that holds the view is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** 当前提示框（CommAlertDialog）的内容，没有则 null */
    public static String dialogMsg() {
        Dialog d = shownDialog(R.id.tv_alert_msg);
        return d == null ? null : ((TextView) d.findViewById(R.id.tv_alert_msg)).getText().toString();
    }

    /** 点击当前提示框的按钮（left 或 right） */
    public static void clickDialog(boolean left) {
        // A NullPointerException is thrown when no alert is showing. The looper is idled after the
        // click so its effects can be asserted at once.
        shownDialog(R.id.tv_alert_msg).findViewById(left ? R.id.btn_alert_left : R.id.btn_alert_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
