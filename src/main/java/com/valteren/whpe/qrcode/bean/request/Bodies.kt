/*
 * Request bodies that buildRequest serializes with Gson into each request's data object. With no
 * annotations present, the JSON keys follow the property names, so renaming a property changes
 * what the server receives.
 */
package com.valteren.whpe.qrcode.bean.request

// 各接口的请求体（data 部分）

class QuerySmsRequestBody {
    var phoneNum: String? = ""
    var checkvalue: String? = ""
}

class LoginRequestBody {
    var phoneNum: String? = ""
    var checkCode: String? = ""
}

class ApplyQrcodeRequestBody {
    var phoneNum: String? = ""
    var qrPayType: String? = ""
}

class QrcodeStatusQueryRequestBody {
    var phoneNum: String? = ""
    var qrPayType: String? = ""
}

class PullQrcodeRequestBody {
    var phoneNum: String? = ""
    var platformUserId: String? = ""
    var qrCardNo: String? = ""
    var payWay: String? = ""
}

class ConsumeDetailRequestBody {
    var phoneNum: String? = ""
    var platformUserId: String? = ""
    var qrCardNo: String? = ""
    var sourceType: String? = ""
}

class UnifiedOrderRequestBody {
    /**
     * The only numeric field, so it is sent as a JSON number rather than a string.
     */
    var rechargeAmount: Int = 0 // 分
    var payPurpose: String? = ""
    var cardNo: String? = ""
    var payWay: String? = ""
    var phoneNum: String? = ""
    var cardArea: String? = ""
    var readWay: String? = ""
    var balance: String? = ""
    var goodsOrderNum: String? = ""
    var plateOrderId: String? = ""
}

class OrderQueryRequestBody {
    var selectType: String? = ""
    var selectPramType: String? = ""
    var selectPram: String? = ""
}

/**
 * Has no no-arg constructor, so all three values must be supplied when it is created, unlike the
 * other bodies.
 */
class ApplyRefundBody(var orderMoney: String?, var uniqueKey: String?, var refundReason: String?)

class GetRefundRecordBody(var phoneNum: String?)

class CardCarefulRequestBody {
    var type: String? = ""
    var name: String? = ""
    /**
     * Serialized under the key IDCard, spelled exactly as the property.
     */
    var IDCard: String? = ""
    var cardNo: String? = ""
}

/**
 * Has no fields, so it serializes to {}, the same data that a null body gets.
 */
class QueryCardCarefulRequestBody

class QueryNewsListRequestBody {
    var page: String? = ""
    var phoneNum: String? = ""
    var type: String? = ""
}

class QueryNewsContentRequestBody {
    var contentId: String? = ""
}
