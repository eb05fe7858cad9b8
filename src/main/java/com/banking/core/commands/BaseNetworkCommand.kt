package com.banking.core.commands

import android.content.Context
import app.di.CommandProvider
import com.banking.core.models.response.ErrorResponse
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import config.AppConfig
import session.TimerEvents
import locator.ServiceLocator
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

private const val CODE = "code"
private const val ERROR_CODE = "errorCode"
private const val MESSAGE = "message"
private const val ERROR_MESSAGE = "errorMessage"
private const val LOCALIZED_MESSAGE = "localizedMessage"
private const val ERROR_INFO = "errorInfo"
private const val DEFAULT_ERROR_CODE = "0"
private const val DEFAULT_ORIGINATING_SOURCE_ID = "0"

abstract class BaseNetworkCommand<T : Any?>(
        commandListener: Command.CommandListener,
        context: Context) :
    Command(commandListener), Callback<T> {

    /**
     * SupervisorJob keeps one failing onExecute from cancelling the scope for later runs, and
     * Dispatchers.Default keeps network setup off the caller's thread.
     */
    private val commandScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val cacheManager : CacheManager =
        ServiceLocator.get(context, CommandProvider::class.java).commandSet

    /**
     * With the default NO_CACHE the cache is never read, so every execute() goes to the network.
     */
    open val cachePolicy : CachePolicy
        get() = CachePolicy.NO_CACHE

    private val backendServerErrorMessage =
        "We are unable to display your information at this time. Please try again later."

    /**
     * The key is the class name only, so all instances of one command class share a single cache
     * entry, whatever their request parameters.
     */
    val cacheKey : String
        get() = javaClass.name

    /**
     * Execute the network command unless we get a fresh copy of data in the cache.
     */
    override fun execute() {
        val data : T? = if (cachePolicy != CachePolicy.NO_CACHE)
            cacheManager.get(cachePolicy, cacheKey)
        else null


        // A null from the cache counts as a miss and falls through to the network.
        if (data == null) {
            commandScope.launch {
                onExecute()
            }
        } else {
            // A cache hit is delivered at once on the caller's thread, while network results
            // arrive later from a background coroutine.
            onSuccess(data)
        }
    }

    /**
     * Execute the network command forcing a refresh of the cache.
     */
    fun execute(refreshCache: Boolean) {
        // true skips the cache read entirely; false behaves exactly like execute().
        if (refreshCache) {
            commandScope.launch {
                onExecute()
            }
        } else {
            execute()
        }
    }

    /**
     * We've got data (either from the cache or from the network)
     */
    abstract fun onSuccess(responseData: T?)

    /**
     * We've got an error when there was a problem connecting to the server or processing the error
     * from the specified url.
     */
    abstract fun onFailure(errorResponse: ErrorResponse)

    /**
     * Creates and returns an error response.
     *
     * @param response - Error response
     * @return Populated ErrorResponse
     */
    open fun getErrorResponse(response: Response<T>?): ErrorResponse {
        if (response == null) {
            Logger.writer.warn("Error Response is null")
            return ErrorResponse(DEFAULT_ERROR_CODE.toInt(), backendServerErrorMessage, backendServerErrorMessage, DEFAULT_ORIGINATING_SOURCE_ID)
        }
        try {
            // string() consumes the error body, so it can be read only once. With no body, the
            // HTTP code fills the code and both string ids.
            val errorBodyResponse = response.errorBody()?.string() ?: return ErrorResponse(response.code(), backendServerErrorMessage, backendServerErrorMessage, response.code().toString(),response.code().toString())

            // A body that is not a JSON object throws here and ends in the fallback at the bottom.
            val jsonObject = JSONObject(errorBodyResponse)
            // A non-empty errorInfo list takes precedence over any top-level code or message
            // fields.
            return if (isErrorInfoListPresent(jsonObject)) {
                handleErrorInfoList(response.code(), jsonObject)
            } else {
                val intErrorCode = getIntErrorCode(response.code(), jsonObject)
                val stringErrorCode = getStringErrorCode(jsonObject)
                val errorMessage = getErrorMessage(jsonObject)
                val localizedErrorMessage = getLocalizedErrorMessage(jsonObject)
                // This uses the same extractor as stringErrorCode, so both hold the same value.
                val originationSourceId = getStringErrorCode(jsonObject)
                ErrorResponse(intErrorCode, errorMessage, localizedErrorMessage, originationSourceId, stringErrorCode)
            }
        } catch (e: JSONException) {
            Logger.writer.error(e,"JSONException parsing error response")
        } catch (e: Exception) {
            Logger.writer.exception(e, "Unexpected error while processing error response")
        }

        // This is reached only after one of the exceptions above was caught.
        return ErrorResponse(response.code(), backendServerErrorMessage, backendServerErrorMessage, response.code().toString(),response.code().toString())
    }

    /**
     * Checks if the provided JSONObject contains a non-empty "errorInfo" list.
     *
     * @param jsonObject The JSONObject to check.
     * @return `true` if the JSONObject contains a non-empty "errorInfo" list; `false` otherwise.
     */
    private fun isErrorInfoListPresent(jsonObject: JSONObject): Boolean {
        Logger.writer.debug("isErrorInfoListPresent() called with: jsonObject = $jsonObject")

        if (!jsonObject.has(ERROR_INFO)) {
            Logger.writer.debug("isErrorInfoListPresent: jsonObject does not contain '$ERROR_INFO'")
            return false
        }

        val errorInfoArray = jsonObject.optJSONArray(ERROR_INFO)
        // A present key whose value is not an array, or is an empty array, counts as absent.
        val isPresent = (errorInfoArray?.length() ?: 0) > 0

        Logger.writer.info("isErrorInfoListPresent: '$ERROR_INFO' array is present and not empty: $isPresent")
        return isPresent
    }

    /**
     * Processes the 'errorInfo' list if it exists in the JSONObject.
     *
     * @param responseCode The HTTP response code.
     * @param jsonObject   The JSONObject containing the error information.
     * @return An [ErrorResponse] object created from the 'errorInfo' list, or a default error response if the list is invalid.
     */
    private fun handleErrorInfoList(responseCode: Int, jsonObject: JSONObject): ErrorResponse {
        var errorResponse: ErrorResponse
        try {
            val errorInfoJsonArray = jsonObject.optJSONArray(ERROR_INFO)
            if (errorInfoJsonArray != null && errorInfoJsonArray.length() > 0) {
                // Only the first entry is used and the rest are ignored. A first element that is
                // not an object throws JSONException, which leads to the default response.
                val errorInfo = errorInfoJsonArray.getJSONObject(0)

                val errorInfoIntCode = getIntErrorCode(responseCode, errorInfo)
                val errorInfoMessage = getErrorMessage(errorInfo)
                val errorInfoLocalizedMessage = getLocalizedErrorMessage(errorInfo)
                val errorInfoStringCode = getStringErrorCode(errorInfo)
                errorResponse =
                        ErrorResponse(errorInfoIntCode, errorInfoMessage, errorInfoLocalizedMessage, errorInfoStringCode)
            } else {
                Logger.writer.warn("No errorInfo found in the response.")
                //Default Response
                errorResponse = ErrorResponse(
                    responseCode,
                    backendServerErrorMessage,
                    backendServerErrorMessage,
                    responseCode.toString()
                )
            }
        } catch (e: JSONException) {
            Logger.writer.error(e,"JSONException parsing BBService Error response")
            //Default Response
            errorResponse = ErrorResponse(responseCode, backendServerErrorMessage, backendServerErrorMessage, responseCode.toString())
        }
        return errorResponse
    }

    /**
     * Extracts the string error code from the JSONObject.
     *
     * @param jsonObject The JSONObject containing the error information.
     * @return The string error code, or DEFAULT_ERROR_CODE if not found.
     */
    private fun getStringErrorCode(jsonObject: JSONObject): String {
        Logger.writer.debug("getStringErrorCode() called with: JSONObject = $jsonObject")

        // Explicitly check for key existence before access for clarity
        val errorCodeString = when {
            jsonObject.has(CODE) -> jsonObject.optString(CODE, DEFAULT_ERROR_CODE)
            jsonObject.has(ERROR_CODE) -> jsonObject.optString(ERROR_CODE, DEFAULT_ERROR_CODE)
            jsonObject.has("xmlErrorCode") -> jsonObject.optString( "xmlErrorCode", DEFAULT_ERROR_CODE)
            else -> DEFAULT_ERROR_CODE
        }

        Logger.writer.debug("errorCodeString: $errorCodeString")
        return errorCodeString
    }

    /**
     * Extracts the error message from the JSONObject.
     *
     * @param jsonObject The JSONObject containing the error information.
     * @return The error message
     */
    private fun getErrorMessage(jsonObject: JSONObject): String {
        val errorMessagelist :  Boolean = jsonObject.has(MESSAGE)
        // Explicitly check for key existence before access for clarity
        val errorMessage = when {
            errorMessagelist -> jsonObject.optString(MESSAGE)
            jsonObject.has(ERROR_MESSAGE) -> jsonObject.optString(ERROR_MESSAGE)
            else -> ""
        }
        Logger.writer.debug("errorMessage: $errorMessage")
        return errorMessage
    }

    /**
     * Extracts the error localized message from the JSONObject.
     *
     * @param jsonObject The JSONObject containing the error localized message.
     * @return The error localized message
     */
    private fun getLocalizedErrorMessage(jsonObject: JSONObject): String {
        // Explicitly check for key existence before access for clarity
        val errorLocalizedMessage = when {
            jsonObject.has(LOCALIZED_MESSAGE) -> jsonObject.optString(LOCALIZED_MESSAGE)
            else -> ""
        }

        Logger.writer.debug("localizedErrorMessage: $errorLocalizedMessage")
        return errorLocalizedMessage
    }

    /**
     * Extracts the integer error code from the JSONObject, handling custom string formats.
     *
     * @param responseCode The HTTP response code.
     * @param jsonObject   The JSONObject containing the error information.
     * @return The parsed integer error code.
     */
    private fun getIntErrorCode(responseCode: Int, jsonObject: JSONObject): Int {
        Logger.writer.debug("getIntErrorCode() called with: responseCode = $responseCode")
        // The integer code is derived from the same string code, so the two always come from the
        // same key.
        val errorCodeString = getStringErrorCode(jsonObject) // reuse the string extractor
        val errorCode = parseErrorCodeString(responseCode, errorCodeString)

        Logger.writer.debug("errorCode: $errorCode")
        return errorCode
    }


    /**
     * Parses the error code string, handling custom formats like "MX_202".
     *
     * @param responseCode     The HTTP response code (used as a default).
     * @param errorCodeString  The error code string to parse.
     * @return The parsed integer error code.
     */
    private fun parseErrorCodeString(responseCode: Int, errorCodeString: String): Int {
        // The HTTP code survives only if something other than NumberFormatException is thrown. An
        // unparsable string yields 0 from safeToInt.
        var errorCode = responseCode
        try {
            // The hyphen is checked before the underscore, and the second segment is parsed. For
            // example, "MX_202" gives 202, "E-101" gives 101, "MX-12_5" gives 0 because "12_5" is
            // not a number, and "404" gives 404.
            errorCode = when {
                errorCodeString.contains(DELIMITER_HYPHEN) -> {
                    val parts = errorCodeString.split(DELIMITER_HYPHEN)
                    if (parts.size > 1) safeToInt(parts[1])
                    else safeToInt(errorCodeString) // Fallback if pattern unexpected
                }
                errorCodeString.contains(DELIMITER_UNDERSCORE) -> {
                    val parts = errorCodeString.split(DELIMITER_UNDERSCORE)
                    if (parts.size > 1) safeToInt(parts[1])
                    else safeToInt(errorCodeString) // Fallback if pattern unexpected
                }
                else -> safeToInt(errorCodeString)
            }
        } catch (e: Exception) {
            Logger.writer.error(e,"Exception parsing error code: $errorCodeString")
            // Log and return responseCode.
            errorCode = responseCode;
        }
        return errorCode
    }

    /**
     * Safely converts a String to an Integer.
     *
     * @param str The String to convert.
     * @return The Integer value, or DEFAULT_ERROR_CODE if the conversion fails.
     */
    private fun safeToInt(str: String): Int {
        // On failure this returns 0, not the HTTP code, so "ABC" becomes 0.
        return try {
            str.toInt()
        } catch (e: NumberFormatException) {
            Logger.writer.warn("NumberFormatException parsing string to int: $str, returning DEFAULT_ERROR_CODE")
            DEFAULT_ERROR_CODE.toInt()
        }
    }


    /**
     * Creates and returns an error response for a retrofit error (e.g. net outage, out of memory,
     * cancelled request).
     *
     * @param call      - Retrofit call
     * @param t         - Throwable
     * @see .onFailure
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        if (call.isExecuted) {
            Logger.writer.debug("Call is executed!")
        } else if (call.isCanceled) {
            Logger.writer.debug("Call is canceled!")
        }

        // The order matters: ConnectException is a SocketException, and both it and
        // UnknownHostException are IOExceptions, so the narrower checks must come first.
        if (t is ConnectException) {
            Logger.writer.error(t, "Retrofit Exception please check the internet connection.")
            onFailure(
                ErrorResponse(
                    STATUS_NO_NETWORK,
                    backendServerErrorMessage,
                    backendServerErrorMessage
                )
            )
        } else if (t is SocketException) {
            Logger.writer.error(t, "Retrofit Exception please check the internet connection.")
            onFailure(ErrorResponse(STATUS_NO_NETWORK, backendServerErrorMessage, backendServerErrorMessage))
        } else if (t is UnknownHostException) {
            Logger.writer.error(t,"Retrofit Exception please check host name or ip address.")
            onFailure(ErrorResponse(STATUS_UNKNOWN_HOST, backendServerErrorMessage, backendServerErrorMessage))
        } else if (t is IOException && t !is SocketTimeoutException) {
            Logger.writer.error(t,"Retrofit Exception, Service is unavailable.")
            onFailure(ErrorResponse(STATUS_SERVICE_UNAVAILABLE, backendServerErrorMessage, backendServerErrorMessage))
        } else if (t is SocketTimeoutException || t is TimeoutException) {
            Logger.writer.error(t,"Retrofit Exception processing the request/response.")
            onFailure(ErrorResponse(STATUS_FAIL, backendServerErrorMessage, backendServerErrorMessage))
        } else if (t is JsonDataException) {
            Logger.writer.error(t,"Retrofit Exception while parsing the request/response JsonData.")
            onFailure(ErrorResponse(STATUS_ERROR, backendServerErrorMessage, backendServerErrorMessage))
        } else {
            Logger.writer.error(t,"Retrofit Exception processing the request/response.")
            onFailure(ErrorResponse(STATUS_FAIL, backendServerErrorMessage, backendServerErrorMessage))
        }
    }

    /**
     * When a response is received from the retrofit service call, create an error response if the
     * response hasn't succeeded.
     *
     * @param call     - Retrofit call
     * @param response - Response from the retrofit service call
     * @see .onFailure
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        // While cancelled, neither onSuccess nor onFailure is called, so the listener gets no
        // answer.
        if (!isCancelled) {
            // Save Response
            if (response.isSuccessful) {
                // Any 2xx response is saved and resets the timer before the validity header is
                // checked, even when it is later reported as a failure.
                AppConfig.saveResponse(response.raw())
                emitResetTimerEvent()
            }


            // Success needs a non-null body and the is_Valid_Response header equal to "true". A
            // missing header gives null, which compares false. On such a 200 the error body is
            // null, so getErrorResponse returns code 200 with the default message.
            if (response.isSuccessful && response.body() != null) {
                Logger.writer.debug("Server returned the data!")
                if (response.raw().header("is_Valid_Response").equals("true")) {
                    Logger.writer.debug("Server returned the valid response!")
                    onSuccess(response.body())
                } else {
                    Logger.writer.debug("${response.code()} Server returned the Invalid response! i.e. Invalid intuit_tid or transaction id")
                    onFailure(getErrorResponse(response))
                }
            } else if (response.isSuccessful && response.code() == 204) {
                Logger.writer.debug("HTTP 204(No Content): The server has fulfilled the request but does not need to return an entity-body, and might want to return updated meta-information.!")
                if (response.raw().header("is_Valid_Response").equals("true")) {
                    Logger.writer.debug("Server returned the valid response!")
                    onSuccess(null)
                } else {
                    Logger.writer.debug("${response.code()} Server returned the Invalid response! i.e. Invalid intuit_tid or transaction id")
                    onFailure(getErrorResponse(response))
                }
            } else {
                Logger.writer.debug("Server returned the response")
                // A 2xx with a null body that is not 204 is reported through onFailure.
                if (response.isSuccessful) {
                    Logger.writer.debug("Server returned the response and is successful")
                    if (response.body() == null) {
                        Logger.writer.debug("Server returned the response and is successful but the body is null")
                        onFailure(getErrorResponse(response))
                    }
                } else {
                    Logger.writer.debug("Server returned the response and is NOT successful")
                    if (response.errorBody() != null) {
                        Logger.writer.debug("Server returned the Error with response errorBody")
                        onFailure(getErrorResponse(response))


                    } else {
                        Logger.writer.debug("Server returned the Error! with HTTP error code = ${response.code()}")
                        if (response.code() == 404) {
                            Logger.writer.debug("HTTP 404: server returned the Error!")
                        } else if (response.code() == 400) {
                            Logger.writer.debug("HTTP 400: server returned the Error!")
                        }
                        // Without an error body, the raw HTTP code becomes the error code and the
                        // default message is used for both texts.
                        onFailure(ErrorResponse(response.code(), backendServerErrorMessage, backendServerErrorMessage))
                    }
                }
            }
        } else {
            Logger.writer.debug("Is this request canceled? : ${call.isCanceled}")
        }
    }

    private fun emitResetTimerEvent() {
        // This is launched in a separate scope so onResponse returns without waiting for the timer
        // event, independent of commandScope.
        CoroutineScope(Dispatchers.Default).launch {
            TimerEvents.resetTimer()  // emit reset timer event
        }
    }

    /**
     * These status codes share ErrorResponse's code field with HTTP codes and server-parsed codes.
     * The 2001–2016 range keeps them apart from HTTP statuses.
     */
    companion object {
        const val DELIMITER_HYPHEN = "-"
        const val DELIMITER_UNDERSCORE = "_"

        // ERROR STATUS CODES
        const val STATUS_ERROR: Int = 2001
        const val STATUS_SUCCESS: Int = 2002
        const val STATUS_FAIL: Int = 2004
        const val STATUS_LOGOUT: Int = 2005
        const val STATUS_NO_NETWORK: Int = 2007
        const val STATUS_SERVER_ERROR: Int = 2008
        const val STATUS_UNAUTHORIZED: Int = 2009
        const val STATUS_UNKNOWN_HOST: Int = 2010
        const val STATUS_SERVICE_UNAVAILABLE: Int = 2016
    }
}
