package com.valteren.whpe.qrcode.tmp;

import static org.junit.Assert.assertTrue;

import com.prinolix.qrcode.server.QrcodeServer;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HnSandboxProbeTest {
    @Test
    public void probe() throws Exception {
        QrcodeServer s = QrcodeServer.shared();
        String r = QrcodeRequest.Companion.getInstance("http://x.example/").loadQrcodeParam(new Head()).blockingFirst();
        assertTrue(r.contains("cityQrParamConfig"));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(s.getHost() + "/img/3.png").openConnection();
        assertTrue(c.getContentLength() > 50);
    }
}
