/*
 * Turns a network failure into an error on an RxJava emitter, wrapping common HTTP and connection
 * failures in NetException with a user-facing message. Each path calls onError once, and any other
 * Throwable passes through unchanged.
 */
package com.valteren.whpe.qrcode.bean

import com.google.gson.JsonParseException
import com.valteren.whpe.qrcode.NetException
import io.reactivex.ObservableEmitter
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

class NetExceptionHandle <T> {

    fun handle(emitter : ObservableEmitter<T>, thr: Throwable){
        try {
            // An incoming NetException is replaced with the generic network message, so its own
            // text is lost.
            when (thr) {
                is HttpException -> {
                    val code = thr.code()
                    when(code) {
                        // For these listed codes the message joins the HTTP status reason with the
                        // exception message; other codes use the exception message alone.
                        ErrorCode.BAD_GATEWAY, ErrorCode.NOT_FOUND, ErrorCode.FORBIDDEN, ErrorCode.GATEWAY_TIMEOUT,
                        ErrorCode.INTERNAL_SERVER_ERROR, ErrorCode.SERVICE_UNAVAILABLE, ErrorCode.BAD_REQUEST,
                        ErrorCode.UNAUTHORIZED ->
                            emitter.onError(NetException("--> " + thr.message() + ", " + (thr.message ?: "")))

                        //均视为网络错误
                        else -> emitter.onError(NetException(thr.message ?: "网络异常，请检查您的网络连接！2"))
                    }
                }

                is ConnectException, is SocketTimeoutException ->
                    emitter.onError(NetException("网络异常，请检查您的网络连接！3"))

                is JsonParseException ->
                    emitter.onError(NetException(""))

                is NetException, is UnknownHostException ->
                    emitter.onError(NetException("网络异常，请检查您的网络连接！4"))

                else -> emitter.onError(thr)
            }

        } catch (e: Exception) {
            // If building the mapped error throws, the emitter still receives a generic
            // NetException.
            e.printStackTrace()
            emitter.onError(NetException("网络异常，请检查您的网络连接！5"))
        }
    }
}
