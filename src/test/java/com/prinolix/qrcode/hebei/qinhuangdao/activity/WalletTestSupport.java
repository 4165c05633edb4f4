package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceParam;
import com.prinolix.qrcode.server.QrcodeServer;
import com.prinolix.qrcode.server.QrcodeServerState;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** 桩服务复位、存数据文件的城市参数、登录；balance >= 0 时开通乘车码账户 */
final class WalletTestSupport {
    static final String PHONE = "13900000005";

    static QrcodeServer server(long balance) throws Exception {
        QrcodeServer server = QrcodeServer.shared();
        server.reset();
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                QrcodeServerState.class.getResourceAsStream(QrcodeServerState.DATA_FILE), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject param = new JsonObject();
        param.add("cityQrParamConfig", data.get("cityQrParamConfig"));
        SharePreferenceParam sp = new SharePreferenceParam(RuntimeEnvironment.getApplication());
        sp.saveParamInfos(param.toString());
        sp.saveParamStatus(true);
        HdTestSupport.login(server, PHONE);
        if (balance >= 0) {
            server.state.openAccount(PHONE, balance);
        }
        return server;
    }

    static JsonObject lastData(QrcodeServer server, String cmdType) {
        JsonObject r = server.lastRequest(cmdType);
        return r == null ? null : r.getAsJsonObject("data");
    }
}
