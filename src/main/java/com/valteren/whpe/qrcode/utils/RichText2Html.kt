/*
 * Turns rich text sent by the server into a complete HTML page for a WebView.
 */
package com.valteren.whpe.qrcode.utils

object RichText2Html {

    /**
     * 把服务端的富文本转成可直接 loadData 的 HTML 页面：
     * 转义过的标签先还原，纯文本的换行变成 <br>，再套上 UTF-8、适配屏宽的页面，图片不超出屏宽。
     */
    fun transContent(content: String?): String {
        var body = content ?: ""
        // Unescapes only text that has no raw tag. &amp; is replaced last, so "&amp;lt;" ends as
        // "&lt;", not "<".
        if (!body.contains("<") && body.contains("&lt;")) {
            body = body.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&")
        }
        // A complete page is returned unchanged, without the wrapper.
        if (body.contains("<html", ignoreCase = true)) {
            return body
        }
        if (!body.contains("<")) {
            // Applies only to plain text: "a\r\nb" becomes "a<br/>b".
            body = body.replace("\r\n", "\n").replace("\n", "<br/>")
        }
        return "<html><head><meta charset=\"UTF-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\">" +
                "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;}</style>" +
                "</head><body>" + body + "</body></html>"
    }
}
