/*
 * Feeds single failures through NetExceptionHandle.handle and reads back the error it puts on the
 * emitter. HTTP errors become NetException messages, and connection, timeout, host and parse
 * errors get fixed messages. Other IOExceptions pass through unchanged.
 */
package com.valteren.whpe.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonParseException;
import com.valteren.whpe.qrcode.bean.NetExceptionHandle;

import org.junit.Test;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * NetExceptionHandle 把各类失败映射为 NetException
 */
public class NetExceptionHandleTest {

    private static Throwable map(Throwable thr) {
        // test() collects what handle emits, and the first error is returned.
        return Observable.<String>create(e -> new NetExceptionHandle<String>().handle(e, thr)).test().errors().get(0);
    }

    private static HttpException http(int code) {
        // Response.error gives the response the message "Response.error()", which shows up in both
        // HttpException's message and the mapped text.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    @Test
    public void httpCodes() {
        // 列出的状态码带状态说明与异常信息，其余状态码只带异常信息
        for (int code : new int[]{400, 401, 403, 404, 500, 502, 503, 504}) {
            Throwable e = map(http(code));
            assertEquals(NetException.class, e.getClass());
            // Listed codes give "--> " + status message + ", " + exception message, e.g. 404 gives
            // "--> Response.error(), HTTP 404 Response.error()".
            assertEquals("--> Response.error(), HTTP " + code + " Response.error()", e.getMessage());
        }
        // 418 is not in the list, so only the exception message remains.
        assertEquals("HTTP 418 Response.error()", map(http(418)).getMessage());
    }

    @Test
    public void networkAndParseErrors() {
        assertEquals("网络异常，请检查您的网络连接！3", map(new ConnectException("refused")).getMessage());
        assertEquals("网络异常，请检查您的网络连接！3", map(new SocketTimeoutException("timeout")).getMessage());
        // Parse errors map to an empty message.
        assertEquals("", map(new JsonParseException("bad json")).getMessage());
        assertEquals("网络异常，请检查您的网络连接！4", map(new UnknownHostException("x")).getMessage());
        assertEquals("网络异常，请检查您的网络连接！4", map(new NetException("x")).getMessage());
        IOException other = new IOException("other");
        // Other IOExceptions come back as the very same object.
        assertSame(other, map(other));
    }
}
