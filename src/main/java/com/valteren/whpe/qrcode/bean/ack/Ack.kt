/*
 * Gson models for replies. Ack is the common envelope, with data kept as raw JSON, and the news
 * types are what asBody parses data into.
 */
package com.valteren.whpe.qrcode.bean.ack

import com.google.gson.JsonObject

/**
 * 服务端应答：respCode、respMsg、data
 */
class Ack {
    var respCode: String? = ""
    var respMsg: String? = ""
    /**
     * Stays null when the reply has no data.
     */
    var data: JsonObject? = null
}

class QueryNewsListAckBody {
    var contentList: ArrayList<QueryNewsListItem>? = ArrayList()
}

class QueryNewsListItem {
    var contentId: String? = ""
    var contentName: String? = ""
    var contentDesc: String? = ""
    var contentImage: String? = ""
    var contentType: String? = ""
    var content: String? = ""
}

class QueryNewsContentAckBody {
    var contentId: String? = ""
    var contentType: String? = ""
    var content: String? = ""
}
