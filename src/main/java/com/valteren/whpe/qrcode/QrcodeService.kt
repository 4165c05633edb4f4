/*
 * Declares the Retrofit endpoints of the QR-code backend as RxJava Observables, each performing
 * its POST when subscribed. Nearly every call posts a caller-built Gson JsonObject as the request
 * body and has the response converted into an Ack, so the caller builds and signs each request.
 * Several methods share one path, which means the server, not the URL, tells those calls apart by
 * the body they carry.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface QrcodeService {

    @POST("com/prinolix/inviteCode")
    fun inviteCode(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * Same path as getNewsTitle; only the body fields separate a content request from a title
     * request.
     */
    @POST("com/prinolix/newsContent")
    fun news(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/newsContent")
    fun getNewsTitle(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * 各种码的二维码
     */
    @POST("com/prinolix/qrcode")
    fun qrcodeService(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * customBus and bus both post to customBus, so the body must carry whatever selects the
     * operation.
     */
    @POST("com/prinolix/customBus")
    fun customBus(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/customBus")
    fun bus(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/custom")
    fun queryFoodMealList(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("/com/prinolix/custom")
    fun queryFoodMealDetail(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/functionModel")
    fun meiTuanHtml(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * The card path is shared with cardService and chargeHistory.
     */
    @POST("com/prinolix/card")
    fun cpuCard(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/refund/createRefundOrder")
    fun applyRefund(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/refund/queryRefundOrder")
    fun getRefundRecord(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * The monthtimescard endpoints below cover usage, pull code, refund, configuration, payment
     * and recharge records under one prefix.
     */
    @POST("com/prinolix/monthtimescard/detail")
    fun getMonthCardUsageInfo(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/monthtimescard/pullcode")
    fun monthCardPullQrCode(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/monthtimescard/refund")
    fun monthCardApplyRefund(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/monthtimescard/config")
    fun getMonthCardParam(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/monthtimescard/pay")
    fun monthCardPay(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/monthtimescard/queryRecord")
    fun getMonthCardRechargeRecord(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * Unlike the rest, this sends merchantOrderNo as a single form field and returns the raw
     * ResponseBody unparsed, so the caller reads the exported content itself.
     */
    @FormUrlEncoded
    @POST("com/prinolix/export")
    fun exportInsurancePolicy(@Field("merchantOrderNo") merchantOrderNo: String): Observable<ResponseBody>

    @POST("com/prinolix/suggest")
    fun suggest(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/faceCardInfo")
    fun getStudentCardsInfo(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * studentChargeMoneyList and pay post to the same path, and the body decides which operation
     * runs.
     */
    @POST("com/prinolix/pay")
    fun studentChargeMoneyList(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/pay")
    fun pay(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/faceCardInfo")
    fun studentChargeRecord(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/baseInfo")
    fun baseService(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/faceRecognition")
    fun faceService(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/card")
    fun cardService(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/card")
    fun chargeHistory(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * 实时公交
     */
    @POST("com/prinolix/realTimeBus")
    fun timeBusService(@Body jsonObject: JsonObject): Observable<Ack>

}
