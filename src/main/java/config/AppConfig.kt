package config

import android.util.Xml
import app.network2.ApiClient
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * Configuration of the signed-in session as the network layer sees it: the authorization token
 * the server hands out in the "Authorization-Token" response header (or that the MFA screens
 * set), the current session id, whether the session is active, and the shared [settings] used to
 * read responses.
 */
object AppConfig {

    private var authToken: String? = null
    private var session: String? = null
    private var active = false

    /** Shared parsing settings of the network layer. */
    @JvmField
    val settings = Settings()

    @JvmStatic
    fun getAuthToken(): String? = authToken

    @JvmStatic
    fun setAuthToken(token: String?) {
        authToken = token
    }

    /**
     * The token as a header value: "" when none is held.
     */
    @JvmStatic
    fun getAuthorizationToken(): String = authToken ?: ""

    /**
     * Replaces the held token and session together; null drops both, so the next requests go
     * without an authorization token.
     */
    @JvmStatic
    fun update(token: String?) {
        authToken = token
        session = token
    }

    @JvmStatic
    fun setSession(sessionId: String?) {
        session = sessionId
        if (sessionId == null) {
            active = false
        }
    }

    /** Same as [setSession]. */
    @JvmStatic
    fun setCurrentSession(sessionId: String?) {
        setSession(sessionId)
    }

    @JvmStatic
    fun setActive(isActive: Boolean) {
        active = isActive
    }

    /**
     * Keeps what a successful response says about the session: the authorization token from its
     * header, when it has one. The session counts as active from then on.
     */
    @JvmStatic
    fun saveResponse(response: Response) {
        val token = response.header(Utils.getStringResource(R.string.authorization_token))
        if (!token.isNullOrEmpty()) {
            authToken = token
        }
        active = true
    }

    /**
     * True while the app runs in demo mode, including the demo login's network override (a change
     * of it through Utils.setNetworkOverride rebuilds the API client).
     */
    @JvmStatic
    fun isDemo(): Boolean = Utils.isDemoModeEnabled() || Utils.networkOverride

    /**
     * The bank server's base URL: the "base_url" setting when one is stored (it points the app at
     * another server, such as one on this machine), else the base_url resource.
     */
    @JvmStatic
    fun baseUrl(): String = SharedPrefs.getString("base_url") ?: Utils.getStringResource(R.string.base_url)

    /** Stores the "base_url" setting (null removes it) and rebuilds the REST client for it. */
    @JvmStatic
    fun setBaseUrl(url: String?) {
        if (url == null) SharedPrefs.remove("base_url") else SharedPrefs.putString("base_url", url)
        ApiClient.invalidate()
    }

    /**
     * Parsing settings shared by the network clients.
     */
    class Settings {
        private val gson: Gson by lazy { Gson() }

        fun gson(): Gson = gson

        /**
         * Turns an XML document into JSON: an element becomes an object holding its attributes
         * and child elements by name (repeated names become an array); an element with only text
         * becomes that text. The root element is the top-level object's only key.
         */
        fun convertXmlToJson(xml: String): ResponseBody {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(xml))
            val root = JSONObject()
            var event = parser.eventType
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                event = parser.next()
            }
            if (event == XmlPullParser.START_TAG) {
                val name = parser.name
                root.put(name, readElement(parser))
            }
            return root.toString().toResponseBody("application/json; charset=utf-8".toMediaType())
        }

        /** Reads the element the parser stands on, up to and including its end tag. */
        private fun readElement(parser: XmlPullParser): Any {
            val obj = JSONObject()
            for (i in 0 until parser.attributeCount) {
                obj.put(parser.getAttributeName(i), parser.getAttributeValue(i))
            }
            val text = StringBuilder()
            while (true) {
                when (parser.next()) {
                    XmlPullParser.START_TAG -> {
                        val childName = parser.name
                        val child = readElement(parser)
                        when (val existing = obj.opt(childName)) {
                            null -> obj.put(childName, child)
                            is JSONArray -> existing.put(child)
                            else -> obj.put(childName, JSONArray().put(existing).put(child))
                        }
                    }
                    XmlPullParser.TEXT -> text.append(parser.text)
                    XmlPullParser.END_TAG, XmlPullParser.END_DOCUMENT -> break
                }
            }
            val value = text.toString().trim()
            return if (obj.length() == 0) value else {
                if (value.isNotEmpty()) obj.put("content", value)
                obj
            }
        }
    }
}
