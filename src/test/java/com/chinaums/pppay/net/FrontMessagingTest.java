/*
 * Robolectric tests of the payment messaging path against a local PaymentFrontServer, started
 * before each test and closed after it. They cover the request JSON fields, the packet layout
 * built by MessagePacker, sending and progress reports in SocketClient, socket error messages,
 * FallbackResponse code rules, callback toasts and InitRequest's version handling.
 * Environment.current and system properties are process-wide, so stopFront restores them.
 */
package com.chinaums.pppay.net;

import android.content.Context;
import android.os.Parcel;

import com.chinaums.mpos.net.MposLib;
import com.chinaums.pppay.Environment;
import com.chinaums.pppay.ResourceIds;
import com.chinaums.pppay.base.BaseResponse;
import com.chinaums.pppay.base.FallbackResponse;
import com.chinaums.pppay.common.KeyManager;
import com.chinaums.pppay.front.PaymentFrontServer;
import com.chinaums.pppay.message.InitRequest;
import com.chinaums.pppay.message.ModifyPasswordRequest;
import com.chinaums.pppay.message.TradeStatusResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FrontMessagingTest {
    private PaymentFrontServer front;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void startFront() throws Exception {
        front = PaymentFrontServer.start();
    }

    @After
    public void stopFront() throws Exception {
        front.close();
        Environment.current = Environment.PROD;
        System.clearProperty("pppay.sdk.version");
    }

    // request JSON -> packed with keys derived from the request id -> front -> reply parsed
    @Test
    public void requestIsPackedSentAndReplyParsed() throws Exception {
        ModifyPasswordRequest req = new ModifyPasswordRequest();
        req.authCode = "123456";
        req.sessionToken = "tok-1";
        JSONObject json = new JSONObject(req.toJson());
        // toJson adds the version, a 64-character lowercase hex deviceFingerprint and the nonce.
        // It also fills req.json, which is used below but is not itself serialized.
        assertEquals("3.0.4", json.getString("version"));
        assertTrue(json.getString("deviceFingerprint").matches("[0-9a-f]{64}"));
        assertEquals(req.nonce, json.getString("nonce"));
        assertEquals("tok-1", json.getString("sessionToken"));
        assertEquals("123456", json.getString("authCode"));
        assertFalse(json.has("json"));
        // buildRiskInfo puts the given address under ip.
        assertEquals("10.0.0.2", new JSONObject(req.buildRiskInfo("10.0.0.2")).getString("ip"));

        byte[] packet = MessagePacker.buildRequest(req.json.getBytes("UTF-8"), req.getTransactionCode(), req.nonce);
        // Uses a 5000 ms timeout and no progress listener.
        byte[] reply = SocketClient.send(packet, 5000, null);
        TradeStatusResponse res = BaseResponse.parse(new String(reply, "UTF-8"), TradeStatusResponse.class);
        assertEquals(PaymentFrontServer.NOT_PAID, res.getCode());
        assertEquals("订单未支付", res.getMessage());
        assertTrue(res.json.contains(req.nonce)); // front decrypted the body, MAC ok

        // Parcel round trip: setDataPosition(0) rewinds before reading, and BaseResponse.CREATOR
        // yields the subclass that was written.
        Parcel p = Parcel.obtain();
        res.writeToParcel(p, 0);
        p.setDataPosition(0);
        TradeStatusResponse back = (TradeStatusResponse) BaseResponse.CREATOR.createFromParcel(p);
        assertEquals(res.json, back.json);
    }

    @Test
    public void macCoversAtMost1024BytesAndEmptyBodyHasNone() throws Exception {
        Environment.current = Environment.TEST;
        byte[] big = new byte[3000];
        Arrays.fill(big, (byte) 'a');
        // Layout read back below: a 4-byte length of the rest, a 44-byte head, a 4-byte body
        // length, the encrypted body, an 8-byte MAC and a 4-byte key block length. ByteBuffer
        // reads the ints big-endian.
        ByteBuffer b = ByteBuffer.wrap(MessagePacker.buildRequest(big, "81010014", "r1"));
        assertEquals(b.remaining() - 4, b.getInt());
        byte[] head = new byte[44];
        b.get(head);
        // The head starts with "0100" followed by the transaction code.
        assertEquals("010081010014", new String(head, 0, 12, "UTF-8"));
        byte[] body = new byte[b.getInt()];
        b.get(body);
        assertArrayEquals(MposLib.e(big, KeyManager.getTestKey1()), body);
        byte[] mac = new byte[8];
        b.get(mac);
        // For 3000 input bytes, the MAC covers only the first 1024 bytes of the encrypted body.
        assertArrayEquals(MposLib.h(Arrays.copyOf(body, 1024), KeyManager.getTestKey2()), mac);
        assertEquals(0, b.getInt()); // test mode: empty key block

        byte[] empty = MessagePacker.buildRequest(new byte[0], "81010014", "r1");
        // 4 + 44 + 4 + 4 = 56 bytes: the length, head, body length and key block length, with no
        // body or MAC bytes.
        assertEquals(4 + 44 + 4 + 4, empty.length); // zero-length body, no MAC, zero-length key block
        String answer = new String(SocketClient.send(empty, 5000, null), "UTF-8");
        // The front still answers an empty request, with the not-paid code.
        assertTrue(answer, answer.contains(PaymentFrontServer.NOT_PAID));
    }

    @Test
    public void sendReportsProgressPerChunk() throws Exception {
        ModifyPasswordRequest req = new ModifyPasswordRequest();
        // 2500 characters make the packet span several 1024-byte chunks.
        char[] code = new char[2500];
        Arrays.fill(code, '7');
        req.authCode = new String(code);
        byte[] packet = MessagePacker.buildRequest(req.toJson().getBytes("UTF-8"), req.getTransactionCode(), req.nonce);
        final List<SocketClient.Progress> seen = new ArrayList<>();
        SocketClient.send(packet, 5000, seen::add);
        // The chunk count is rounded up. A 2600-byte packet gives 3 chunks at 39, 78 and 100
        // percent by integer division, then one WAITING entry, and RECEIVING ends at 100.
        int chunks = (packet.length + 1023) / 1024;
        for (int i = 0; i < chunks; i++) {
            assertEquals(SocketClient.Stage.SENDING, seen.get(i).stage);
            assertEquals(Math.min((i + 1) * 1024, packet.length) * 100 / packet.length, seen.get(i).percent);
        }
        assertEquals(SocketClient.Stage.WAITING, seen.get(chunks).stage);
        SocketClient.Progress last = seen.get(seen.size() - 1);
        assertEquals(SocketClient.Stage.RECEIVING, last.stage);
        assertEquals(100, last.percent);
    }

    @Test
    public void sendErrors() throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        // Port 0 picks a free port. The connection is accepted but no reply comes, and running out
        // the 300 ms is expected to raise ConnectTimeoutException.
        try (ServerSocket silent = new ServerSocket(0, 1, lo)) { // accepts the connection, never answers
            // SocketClient takes the port from this property.
            System.setProperty("pppay.front.port", String.valueOf(silent.getLocalPort()));
            try {
                SocketClient.send(new byte[] {1}, 300, null);
                fail();
            } catch (ConnectTimeoutException e) {
                assertEquals(ctx.getString(ResourceIds.connect_timeout), e.getMessage());
            }
        }
        int closedPort;
        try (ServerSocket s = new ServerSocket(0, 1, lo)) {
            // The socket is closed at once, so nothing listens on that port and connecting fails
            // with connect_error; a non-numeric port gives innerconfig_error.
            closedPort = s.getLocalPort();
        }
        assertSendFails(String.valueOf(closedPort), ResourceIds.connect_error);
        assertSendFails("abc", ResourceIds.innerconfig_error);
    }

    private void assertSendFails(String port, int messageId) {
        System.setProperty("pppay.front.port", port);
        try {
            SocketClient.send(new byte[] {1}, 300, null);
            fail();
        } catch (Exception e) {
            assertEquals(ctx.getString(messageId), e.getMessage());
        }
    }

    @Test
    public void fallbackResponseCodes() {
        // With no codes, the result is "?" and "UNKNOWN", and hasError throws. "0000" is success.
        // A non-empty altCode overrides: "00" succeeds, and "05" fails with altMessage. An empty
        // altCode falls back to responseCode, and a blank responseCode throws again.
        FallbackResponse r = new FallbackResponse() { };
        assertEquals("?", r.getCode());
        assertEquals("UNKNOWN", r.getMessage());
        assertHasErrorThrows(r);
        r.responseCode = "0000";
        r.responseMessage = "成功";
        assertEquals("0000", r.getCode());
        assertEquals("成功", r.getMessage());
        assertFalse(r.hasError());
        r.altCode = "00";
        assertEquals("00", r.getCode());
        assertFalse(r.hasError());
        r.altCode = "05";
        r.altMessage = "备用";
        assertEquals("备用", r.getMessage());
        assertTrue(r.hasError());
        r.altCode = "";
        r.responseCode = "1001";
        assertTrue(r.hasError());
        r.responseCode = " ";
        assertHasErrorThrows(r);
    }

    private static void assertHasErrorThrows(FallbackResponse r) {
        try {
            r.hasError();
            fail();
        } catch (RuntimeException e) {
            assertEquals("没有响应码", e.getMessage());
        }
    }

    @Test
    public void callbackToastsAndInitVersion() {
        AbstractResultCallback cb = new AbstractResultCallback() {
            @Override
            public void onSuccess(Context context, BaseResponse response) {
            }
        };
        // onTimeout toasts the connect_timeout text, and onFailure toasts the message it is given.
        cb.onTimeout(ctx);
        assertEquals(ctx.getString(ResourceIds.connect_timeout), ShadowToast.getTextOfLatestToast());
        cb.onFailure(ctx, "1001", "订单未支付", null);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());

        assertEquals("20020001", new InitRequest().getTransactionCode());
        // A two-part version such as "3.0" is expected to make the InitRequest constructor throw
        // ArrayIndexOutOfBoundsException, while the default version passes.
        System.setProperty("pppay.sdk.version", "3.0");
        try {
            new InitRequest();
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
