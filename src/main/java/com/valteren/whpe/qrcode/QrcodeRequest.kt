/*
 * Single client for the QR-code server. Every public method wraps a Head and an optional body into
 * one signed JSON request, posts it through a Retrofit endpoint and returns an RxJava Observable.
 * Replies pass through send, which hands the Ack on unchanged, turns it into a JSON string through
 * asString, or checks respCode and parses data into a typed body through asBody. Instances are
 * cached per effective server URL, and getInstance is the only way to get one.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.Base
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.QueryNewsContentAckBody
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody
import com.valteren.whpe.qrcode.bean.request.*
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 二维码服务端接口入口：每个方法组装 Request（head 带 cmdType、data、sign），
 * 经 QrcodeService 发出，失败统一经 NetExceptionHandle 转为 NetException。
 */
class QrcodeRequest private constructor(baseUrl: String) : Base() {

    /**
     * Built once per instance: connecting times out after 15 s and reading after 30 s, and the
     * Gson converter and RxJava2 adapter let QrcodeService return Observable<Ack> directly.
     */
    private val service: QrcodeService = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(QrcodeService::class.java)

    /**
     * Writes cmdType into the caller's Head, so a Head reused across calls keeps the last command.
     * A null body becomes {}, and a body that does not serialize to a JSON object throws from
     * asJsonObject. The sign is computed only after head and data are set, using priKey from Base.
     */
    private fun buildRequest(head: Head, cmdType: String, body: Any?): JsonObject {
        head.cmdType = cmdType
        val request = Request()
        request.head = head
        request.data = if (body == null) JsonObject() else mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        return mGson.toJsonTree(request).asJsonObject
    }

    /** 发出请求，应答按 map 转换，错误经 NetExceptionHandle */
    private fun <T : Any> send(call: Observable<Ack>, map: (Ack) -> T): Observable<T> =
            Observable.create<T> { emitter ->
                call.subscribe({ ack ->
                    try {
                        // NetException must be caught before Exception; otherwise a business
                        // failure from asBody would be rewritten by NetExceptionHandle. Any other
                        // mapping error, such as a Gson parse failure, goes to the handler.
                        emitter.onNext(map(ack))
                    } catch (e: NetException) {
                        // 服务端的业务失败：respMsg 原样交给调用方
                        emitter.onError(e)
                    } catch (e: Exception) {
                        // Errors from the call itself take the same handler path. Each
                        // subscription to the result subscribes to call again, so it sends a new
                        // request.
                        NetExceptionHandle<T>().handle(emitter, e)
                    }
                }, { thr -> NetExceptionHandle<T>().handle(emitter, thr) }, { emitter.onComplete() })
            }

    /** 应答原样转成 JSON 字符串（data 缺省为 {}，便于 JsonUtil.parseRespFields） */
    private fun asString(call: Observable<Ack>): Observable<String> = send(call) { ack ->
        if (ack.respCode == null) ack.respCode = ""
        // Nulls are filled in so that the serialized reply always has string respCode and respMsg
        // and an object for data.
        if (ack.respMsg == null) ack.respMsg = ""
        if (ack.data == null) ack.data = JsonObject()
        mGson.toJson(ack)
    }

    /** 01 时把 data 解析为 cls，否则以 respMsg 报错 */
    private fun <T : Any> asBody(call: Observable<Ack>, cls: Class<T>): Observable<T> = send(call) { ack ->
        if (ack.respCode != "01") throw NetException(ack.respMsg ?: "")
        // Only a respCode of exactly "01" counts as success; a null code fails with respMsg or "".
        // Missing data is parsed as {}, which gives a cls instance with its default fields instead
        // of null.
        mGson.fromJson(ack.data ?: JsonObject(), cls)
    }

    fun loadQrcodeParam(head: Head): Observable<String> =
            asString(service.qrcodeService(buildRequest(head, "loadQrcodeParam", null)))

    fun querySms(head: Head, body: QuerySmsRequestBody): Observable<String> =
            asString(service.qrcodeService(buildRequest(head, "querySms", body)))

    fun login(head: Head, body: LoginRequestBody): Observable<String> =
            asString(service.qrcodeService(buildRequest(head, "login", body)))

    fun applyQrCard(head: Head, body: ApplyQrcodeRequestBody): Observable<String> =
            asString(service.qrcodeService(buildRequest(head, "applyQrCard", body)))

    fun queryCardInfo(head: Head, body: QrcodeStatusQueryRequestBody): Observable<String> =
            asString(service.qrcodeService(buildRequest(head, "queryCardInfo", body)))

    fun pullQrcode(head: Head, body: PullQrcodeRequestBody): Observable<String> =
            asString(service.qrcodeService(buildRequest(head, "pullQrcode", body)))

    fun consumeDetailQuery(head: Head, body: ConsumeDetailRequestBody): Observable<String> =
            asString(service.qrcodeService(buildRequest(head, "consumeDetailQuery", body)))

    fun unifiedOrder(head: Head, body: UnifiedOrderRequestBody): Observable<String> =
            asString(service.pay(buildRequest(head, "unifiedOrder", body)))

    fun queryOder(head: Head, body: OrderQueryRequestBody): Observable<String> =
            asString(service.pay(buildRequest(head, "queryOrder", body)))

    /** 应答原样交给调用方（Ack） */
    fun applyRefund(head: Head, body: ApplyRefundBody): Observable<Ack> =
            send(service.applyRefund(buildRequest(head, "applyRefund", body))) { it }

    /**
     * As with applyRefund, the Ack is passed on without checking respCode or filling nulls, so
     * callers must deal with both.
     */
    fun getRefundRecord(head: Head, body: GetRefundRecordBody): Observable<Ack> =
            send(service.getRefundRecord(buildRequest(head, "getRefundRecord", body))) { it }

    fun cardCareful(head: Head, body: CardCarefulRequestBody): Observable<String> =
            asString(service.cardService(buildRequest(head, "cardCareful", body)))

    fun queryCardCareful(head: Head, body: QueryCardCarefulRequestBody): Observable<String> =
            asString(service.cardService(buildRequest(head, "queryCardCareful", body)))

    fun queryNewsList(head: Head, body: QueryNewsListRequestBody): Observable<QueryNewsListAckBody> =
            asBody(service.getNewsTitle(buildRequest(head, "queryNewsList", body)), QueryNewsListAckBody::class.java)

    fun queryNewsDetail(head: Head, body: QueryNewsContentRequestBody): Observable<QueryNewsContentAckBody> =
            asBody(service.news(buildRequest(head, "queryNewsDetail", body)), QueryNewsContentAckBody::class.java)

    fun versionCheck(head: Head): Observable<String> =
            asString(service.baseService(buildRequest(head, "versionCheck", null)))

    companion object {
        /** 唯一的设置：系统属性 qrcode.server.url，设置时替换传入的地址 */
        const val SERVER_URL_PROPERTY = "qrcode.server.url"

        // Keyed by the URL actually used. Entries are never removed, and all access goes through
        // the synchronized getInstance.
        private val instances = HashMap<String, QrcodeRequest>()

        @Synchronized
        fun getInstance(baseUrl: String): QrcodeRequest {
            // When the property is set and non-empty it overrides any baseUrl, so getInstance(a)
            // and getInstance(b) then return the same instance. It is read on every call, so
            // changing it later gives a different cached instance.
            val url = System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotEmpty() } ?: baseUrl
            return instances.getOrPut(url) { QrcodeRequest(url) }
        }
    }
}
