// Stand-in for the payment SDK's front (the socket server at front.host/front.port that the
// SDK's MessagePacker/SocketClient talk to). A billing service: every well-formed request is
// answered "not paid".
package com.chinaums.pppay.front;

import com.chinaums.mpos.net.MposLib;
import com.chinaums.pppay.common.ConfigManager;
import com.chinaums.pppay.common.KeyManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Framed request: int total | head (4 version + 8 service code + 32 device id) | int bodyLen |
 * body (AES) | MAC (8 bytes, absent for an empty body) | int keyLen | key block (RSA of the
 * request id, empty in test mode). Framed reply: int len | UTF-8 JSON.
 * start() binds 127.0.0.1 on a free port, makes a throwaway RSA pair for this run and points the
 * SDK's settings at itself through the pppay.front.* system properties.
 */
public final class PaymentFrontServer implements AutoCloseable {

    public static final String NOT_PAID = "1001";
    public static final String BAD_HEAD = "9901";
    public static final String BAD_MAC = "9902";

    private final ServerSocket server;
    private final KeyPair rsa;

    private PaymentFrontServer() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        rsa = g.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) rsa.getPublic();
        System.setProperty("pppay.front.host", "127.0.0.1");
        System.setProperty("pppay.front.port", String.valueOf(server.getLocalPort()));
        System.setProperty("pppay.front.n.cer", pub.getModulus().toString(16));
        System.setProperty("pppay.front.e.cer", pub.getPublicExponent().toString(16));
        System.setProperty("pppay.front.mod.len", "1024");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "payment-front");
        t.setDaemon(true);
        t.start();
    }

    public static PaymentFrontServer start() throws Exception {
        return new PaymentFrontServer();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws Exception {
        server.close();
        for (String k : new String[] {"host", "port", "n.cer", "e.cer", "mod.len"}) {
            System.clearProperty("pppay.front." + k);
        }
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] packet = new byte[in.readInt()];
                in.readFully(packet);
                byte[] reply = new Gson().toJson(answer(packet)).getBytes("UTF-8");
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            } catch (Exception e) {
                if (!server.isClosed()) {
                    System.err.println("payment front: " + e);
                }
            }
        }
    }

    private Map<String, String> answer(byte[] packet) throws Exception {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(packet));
        byte[] head = new byte[44];
        in.readFully(head);
        String version = new String(head, 0, 4, "UTF-8").trim();
        String serviceCode = new String(head, 4, 8, "UTF-8").trim();
        String deviceId = new String(head, 12, 32, "UTF-8").trim();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        byte[] mac = new byte[body.length == 0 ? 0 : 8];
        in.readFully(mac);
        byte[] keyBlock = new byte[in.readInt()];
        in.readFully(keyBlock);

        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("serviceCode", serviceCode);
        if (!version.equals(ConfigManager.get("front.protocol.version"))
                || !serviceCode.matches("\\d{8}") || deviceId.length() != 32) {
            return fail(reply, BAD_HEAD, "报文头错误");
        }
        byte[] key1;
        byte[] key2;
        if (keyBlock.length == 0) {
            key1 = KeyManager.getTestKey1();
            key2 = KeyManager.getTestKey2();
        } else {
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            String requestId = new String(rsaCipher.doFinal(keyBlock), "UTF-8");
            key1 = MposLib.c(requestId);
            key2 = MposLib.f(requestId);
        }
        if (body.length > 0) {
            byte[] macInput = body.length > 1024 ? Arrays.copyOf(body, 1024) : body;
            if (!Arrays.equals(mac, MposLib.h(macInput, key2))) {
                return fail(reply, BAD_MAC, "MAC校验失败");
            }
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key1, "AES"), new IvParameterSpec(new byte[16]));
            JsonObject request = new Gson().fromJson(new String(aes.doFinal(body), "UTF-8"), JsonObject.class);
            if (request.has("nonce")) {
                reply.put("nonce", request.get("nonce").getAsString());
            }
        }
        return fail(reply, NOT_PAID, "订单未支付");
    }

    private static Map<String, String> fail(Map<String, String> reply, String code, String message) {
        reply.put("responseCode", code);
        reply.put("responseMessage", message);
        return reply;
    }
}
