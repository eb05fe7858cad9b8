/*
 * Posts a receipt id to the Sensibill log endpoint. The body is a one-field JSON object, and the
 * URL is the shared Sensibill base with the log path appended. The content type and headers come
 * from ReceiptsBaseRequest.
 */
package com.banking.bankinglibrary.model.request

import android.net.Uri
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.JsonObject
import handlers.LogReceiptIdResponseHandler
import handlers.ResponseHandler

/**
 * [ReceiptsBaseRequest] to log receipt id.
 */
internal class LogReceiptIdRequest : ReceiptsBaseRequest() {

    init {
        methodType = 1
    }

    /**
     * @inheritdoc
     */
    override fun getRequestBody(): String? {
        // The cast below requires mBaseInfoObj to be a LogReceiptIdInfoObj; any other type throws
        // ClassCastException when the body is built.
        val logReceiptObj: JsonObject = JsonObject()
        logReceiptObj.addProperty(
            "receiptId",
            (mBaseInfoObj as LogReceiptIdInfoObj).receiptId
        )
        return logReceiptObj.toString()
    }

    /**
     * @inheritdoc
     */
    override fun getResponseHandler(response: String): ResponseHandler {
        return LogReceiptIdResponseHandler()
    }

    /**
     * @inheritdoc
     */
    override fun getURL(): String {
        val baseUri: Uri = Uri.parse(baseUrl)
        val builder: Uri.Builder = baseUri.buildUpon()
        builder.appendEncodedPath(Utils.getStringResource(R.string.log_receipt_id_url))
        return builder.toString()
    }
}
