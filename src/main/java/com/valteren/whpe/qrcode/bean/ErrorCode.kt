/*
 * HTTP status numbers as named constants: 400 to 404 for rejected requests, and 500 to 504 for
 * server and gateway failures.
 */
package com.valteren.whpe.qrcode.bean

/**
 * NetExceptionHandle 区分的 HTTP 状态码
 */
object ErrorCode {
    const val BAD_REQUEST = 400
    const val UNAUTHORIZED = 401
    const val FORBIDDEN = 403
    const val NOT_FOUND = 404
    const val INTERNAL_SERVER_ERROR = 500
    const val BAD_GATEWAY = 502
    const val SERVICE_UNAVAILABLE = 503
    const val GATEWAY_TIMEOUT = 504
}
