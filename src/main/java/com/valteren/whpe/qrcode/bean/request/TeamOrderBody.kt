/*
 * Holds a team ticket order as mutable string fields that default to empty, even ticket count and
 * times.
 */
package com.valteren.whpe.qrcode.bean.request

class TeamOrderBody {
    var startStation = ""

    var endStation = ""

    var ticketType = ""

    var ticketNum = ""

    var phone = ""

    var name = ""

    var idCardNo = ""

    var runStartTime = ""

    var runEndTime = ""

    var carType = ""

    var interfaceVersion = ""

    var runDay = ""
}
