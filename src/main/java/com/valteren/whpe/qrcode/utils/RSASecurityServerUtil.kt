/*
 * Signing helper for request content.
 */
package com.valteren.whpe.qrcode.utils

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

object RSASecurityServerUtil {

    /**
     * SHA1withRSA 签名，私钥为 PKCS8 的 base64；返回 base64 签名。
     * 私钥无效（如占位符）时返回 ""，请求照常发出。
     */
    @JvmStatic
    fun sign(content: String, priKey: String): String {
        return try {
            // The MIME decoder skips line breaks, so a key stored in wrapped lines still decodes.
            val keyBytes = java.util.Base64.getMimeDecoder().decode(priKey)
            val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(keyBytes))
            val signature = Signature.getInstance("SHA1withRSA")
            signature.initSign(key)
            // The bytes signed are the UTF-8 encoding of content, so verification must hash the
            // same encoding.
            signature.update(content.toByteArray(Charsets.UTF_8))
            // Output is plain Base64 with no line breaks.
            java.util.Base64.getEncoder().encodeToString(signature.sign())
        } catch (e: Exception) {
            ""
        }
    }
}
