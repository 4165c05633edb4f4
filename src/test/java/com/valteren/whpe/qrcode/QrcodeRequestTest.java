/*
 * Sends real requests through QrcodeRequest to the shared QrcodeServer and checks what arrives. It
 * also checks how three failures reach subscribers: an HTTP 502, a typed reply that is not "01"
 * and a refused connection. setUp resets the shared server so lastRequest sees only this test's
 * calls.
 */
package com.valteren.whpe.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.server.QrcodeServer;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryNewsContentRequestBody;
import com.valteren.whpe.qrcode.bean.request.QuerySmsRequestBody;

import org.junit.Before;
import org.junit.Test;

import java.net.ServerSocket;

/**
 * 占位私钥签名不阻断请求，请求经 QrcodeRequest 到达服务端；失败经 NetExceptionHandle 映射
 */
public class QrcodeRequestTest {
    private static final String URL = "https://qrcode-server.example/AppServer/";
    private QrcodeServer server;

    @Before
    public void setUp() {
        server = QrcodeServer.shared();
        server.reset();
    }

    private static Head head() {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setCityCode("01741260");
        return head;
    }

    @Test
    public void placeholderKeySignsEmptyAndRequestReachesServer() {
        QuerySmsRequestBody body = new QuerySmsRequestBody();
        body.setPhoneNum("13800138000");
        body.setCheckvalue("bad");
        // blockingFirst waits for the raw reply string; the request is sent although signing
        // yields "", and checkvalue "bad" draws a "09" reply.
        String reply = QrcodeRequest.Companion.getInstance(URL).querySms(head(), body).blockingFirst();

        assertTrue(reply, reply.contains("\"respCode\":\"09\""));
        JsonObject sent = server.lastRequest("querySms");
        assertNotNull(sent);
        assertEquals("", sent.get("sign").getAsString());
        assertEquals("YOUR_APP_ID", sent.getAsJsonObject("head").get("appId").getAsString());
        assertEquals("13800138000", sent.getAsJsonObject("data").get("phoneNum").getAsString());
    }

    @Test
    public void failuresComeOutAsNetException() throws Exception {
        QrcodeRequest request = QrcodeRequest.Companion.getInstance(URL);
        // HTTP 状态码
        server.httpErrorNext("versionCheck", 502);
        // httpErrorNext makes the next versionCheck answer 502, and the mapped message begins with
        // "--> " and the status text, as for the listed codes in NetExceptionHandleTest.
        Throwable e = request.versionCheck(head()).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).errors().get(0);
        assertTrue(e instanceof NetException);
        assertTrue(e.getMessage(), e.getMessage().startsWith("--> Bad Gateway"));
        // 非 01 的应答：类型化接口以 respMsg 报错
        QueryNewsContentRequestBody body = new QueryNewsContentRequestBody();
        body.setContentId("none");
        // contentId "none" draws a reply that is not "01", and the typed call fails with its
        // respMsg.
        e = request.queryNewsDetail(head(), body).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).errors().get(0);
        assertEquals("内容不存在", e.getMessage());
        // 连接不上
        int port;
        // A port taken from ServerSocket(0) and closed at once has no listener, so the connection
        // is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The property is cleared for this one call, and shared() runs again in finally so the
        // change does not reach later tests.
        System.clearProperty(QrcodeServer.PROPERTY);
        try {
            e = QrcodeRequest.Companion.getInstance("http://127.0.0.1:" + port + "/AppServer/").versionCheck(head()).test()
                    .awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).errors().get(0);
        } finally {
            QrcodeServer.shared();
        }
        // A refused connection maps to the message ending in 3, as ConnectException does in
        // NetExceptionHandleTest.
        assertEquals("网络异常，请检查您的网络连接！3", e.getMessage());
    }
}
