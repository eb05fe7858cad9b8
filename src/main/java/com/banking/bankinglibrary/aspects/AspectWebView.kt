/*
 * Shows an aspect's web content in a transparent WebView that runs the aspect's script and handles
 * only touches that fall inside regions reported for the page. setupWebView configures the view
 * and loads an empty page. Each finished load injects mobileAspectId plus aspect.sourceSnippet,
 * and any link the page follows opens in a child WebView overlay, with a Back header, added to the
 * given root layout. onTouchEvent checks each touch against location, scaled from page pixels to
 * view pixels, and only matching touches reach aspectListener, which moves currentPage on flings.
 * aspect, mobileAspectId and location are read when a page finishes or a touch arrives, not when
 * setupWebView runs.
 */
package com.banking.bankinglibrary.aspects

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.banking.bankinglibrary.tab.components.TextView
import com.banking.bankinglibrary.utils.ActivityUtils
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.core.models.response.AspectsResponseModel
import app.aspects2.AspectWebBridge
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs

class AspectWebView : WebView {

    /**
     * Its sourceSnippet is appended to the script run after each page load; when aspect is null,
     * the text "null" is appended instead.
     */
    var aspect: AspectsResponseModel.AspectModel? = null
    /**
     * Injected into that script as a JSON-quoted string, so a null id reaches the page as the
     * string "null".
     */
    var mobileAspectId: String? = null
    /**
     * Regions each hold x, y, width and height strings, and the first entry also holds webWidth
     * and webHeight; while this is null, onTouchEvent handles no touch.
     */
    var location: JSONArray? = null
    var classContext: Context? = null
    var gestureDetector: GestureDetector? = null
    /**
     * Changed only by onFling, which clamps it to the range firstPageIndex..lastPageIndex.
     */
    private var currentPage: Int = 1
    private var firstPageIndex = 0
    /**
     * Upper bound for currentPage; it is public, unlike the lower bound.
     */
    var lastPageIndex = 0
    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        initialize(context)
    }

    /**
     * Every constructor calls this. aspectListener is already set here because Kotlin runs
     * property initializers before a secondary constructor's body.
     */
    private fun initialize(context: Context) {
        this.classContext = context
        gestureDetector = GestureDetector(context, aspectListener)
    }

    var aspectListener: GestureDetector.SimpleOnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            // Both thresholds are in pixels, and the velocity threshold is in pixels per second as
            // onFling reports it.
            private val swipeThreshold = 100
            private val swipeVelocityThreshold = 1000

            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            // Moves the current page index on a swipe, kept within the first and last page
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // When the first event is missing, the page does not change, yet the fling still
                // counts as handled.
                e1?.let {
                    val diffX = e1.rawX - e2.rawX
                    val diffY = e1.rawY - e2.rawY
                    // A mostly flat swipe, under 100 px of vertical travel, is judged by velocity
                    // and needs more than 1000 px/s; for example, velocityX -1500 is a leftward
                    // fling, so the page goes up by one.
                    if (abs(diffY) < swipeThreshold) {
                        if (abs(velocityX) > swipeVelocityThreshold) {
                            if (velocityX < 0) {
                                currentPage++
                                if (currentPage > lastPageIndex){
                                    currentPage = lastPageIndex
                                }
                            } else if (velocityX > 0) {
                                currentPage--
                                if (currentPage < firstPageIndex){
                                    currentPage = firstPageIndex
                                }
                            }
                        }

                    } else {
                        // With 100 px or more of vertical travel, the sign of the horizontal
                        // travel decides instead: e1.rawX 500 and e2.rawX 300 give diffX 200, a
                        // leftward move, so the page goes up, while a diffX of 0 leaves it
                        // unchanged.
                        if (diffX > 0) {
                            currentPage++
                            if (currentPage > lastPageIndex){
                                currentPage = lastPageIndex
                            }
                        } else if (diffX < 0) {
                            currentPage--
                            if (currentPage < firstPageIndex){
                                currentPage = firstPageIndex
                            }
                        }
                    }
                }
                return true
            }
        }




    /**
     * The client is set before loadData, so the finish of that first empty page already reaches
     * onPageFinished and injects the script; rootLayout is where link overlays are added.
     */
    fun setupWebView(rootLayout: ViewGroup) {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        // Fully transparent, so views beneath show through wherever the page draws nothing.
        setBackgroundColor(0x00000000)
        // Page scripts reach the bridge's annotated methods through a global object named
        // JSBridge.
        addJavascriptInterface(AspectWebBridge(), "JSBridge")

        webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?,request: WebResourceRequest?,error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                // Declares mobileAspectId as a JS global ahead of the snippet; JSONObject.quote
                // escapes the value into a valid string literal.
                val javaScript = "var mobileAspectId=" + JSONObject.quote(mobileAspectId.toString()) + ";" + aspect?.sourceSnippet
                evaluateJavascript(javaScript,{ result -> onScriptResult(result) })
            }

            private fun onScriptResult(s: String?) {
                // The script result is not used.
            }

            // Every navigation from this page is taken over: the URL loads in a new child WebView
            // inside an overlay, and this view is hidden. Returning true stops this view from
            // loading the URL itself.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {

                val newLayout = LinearLayout(webView.context).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                }

                val headerView = LinearLayout(webView.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    setPadding(16, 16, 16, 16)
                    setBackgroundColor(BrandingStyles.getBrandIconColor())
                }

                val backBtn = TextView(webView.context).apply {
                    text = "Back"
                    setPadding(40, 145, 8, 8)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    setTypeface(typeface, Typeface.BOLD)
                    setTextColor(BrandingStyles.getBrandHeaderColor())
                    // Back removes the overlay, destroys its child at index 1, which is the child
                    // WebView added after the header, and reloads this view so that onPageFinished
                    // injects the script again.
                    setOnClickListener {
                        (webView.parent as ViewGroup).removeView(newLayout)
                        (newLayout.getChildAt(1) as? WebView)?.destroy()
                        this@AspectWebView.reload()
                        webView.visibility = VISIBLE
                    }
                }
                headerView.addView(backBtn)
                // Header heights are raw pixels: 140 on tablets, where the Back button's top
                // padding is also cut from 145 to 50, and 320 otherwise.
                if (ActivityUtils.isTablet()) {
                    Logger.log("is it a tablet: %s", ActivityUtils.isTablet())
                    headerView.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            140
                        )
                    backBtn.setPadding(40, 50, 8, 8)
                } else {
                    headerView.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            320
                        )
                }
                val childWebView = WebView(webView.context)
                // A height of 0 with weight 1 lets the child fill all the space left under the
                // header.
                childWebView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                )

                with(childWebView.settings) {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    javaScriptCanOpenWindowsAutomatically = true
                }
                // With its own client set, links tapped in the child load inside the child and do
                // not go back through the interception above.
                childWebView.webViewClient = PlainWebViewClient()
                childWebView.loadUrl(url)
                newLayout.addView(headerView)
                newLayout.addView(childWebView)

                rootLayout.addView(newLayout)
                // INVISIBLE, not GONE, so this view keeps its place in the layout while the
                // overlay is shown.
                webView.visibility = INVISIBLE
                return true
            }
        }
        // The finish of this empty page is what triggers the first script injection.
        loadData("<!DOCTYPE html><html><body></body></html>", "text/html", "utf-8")
    }

    /**
     * Never intercepts, so touches are passed on to any child view as usual.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
    /**
     * Consumes a touch only when it lands inside a reported region, and returns false otherwise so
     * the touch can reach views below. Inside a region, the event also goes to the gesture
     * detector, which updates currentPage on a fling, and then to WebView's own handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val loc = IntArray(2)
        getLocationInWindow(loc)
        val x = event.rawX
        val y = event.rawY
        var jsonLocationObject: JSONObject


        // Scale factors come from the first entry: scaleFactorWidth is the view height over
        // webHeight, and scaleFactorHeight is the view width over webWidth. For example, height
        // 2000 over "800px" gives 2.5. An empty array, a missing key or a non-numeric value
        // throws.
        location?.let {locationArray ->
            val scaleFactorWidth = locationArray.getJSONObject(0).getString("webHeight").replace("px","",true).toDouble().let { webHeight ->
                (height.toDouble().div(webHeight))
            }
            val scaleFactorHeight = locationArray.getJSONObject(0).getString("webWidth").replace("px","",true).toDouble().let { webWidth ->
                (width.toDouble().div(webWidth))
            }

            // Only touches inside one of the reported regions are handled
            locationArray.length().let {
                for (i in 0 until it) {
                    jsonLocationObject = locationArray.getJSONObject(i)
                    // "px" is removed in any letter case before the number is parsed.
                    val xObj = jsonLocationObject.getString("x").replace("px","",true).toDouble()
                    val yObj = jsonLocationObject.getString("y").replace("px","",true).toDouble()
                    val wObj = jsonLocationObject.getString("width").replace("px","",true).toDouble()
                    val hObj = jsonLocationObject.getString("height").replace("px","",true).toDouble()
                    // With scaleFactorHeight 3, x "10px" and width "100px", event.x values from 30
                    // to 330 pass.
                    if(event.x >= xObj.times(scaleFactorHeight) && event.x <= (xObj.times(scaleFactorHeight) + (wObj.times(scaleFactorHeight)))) {
                        // The region test uses event.y minus 70, against y and height scaled by
                        // scaleFactorWidth.
                        if(event.y -70 >= yObj.times(scaleFactorWidth) && event.y -70 <= ((yObj.times(scaleFactorWidth)) + (hObj.times(scaleFactorWidth)))) {
                            // The first matching region returns at once, so no later region is
                            // checked.
                            gestureDetector?.let { gestureDetector ->
                                if(gestureDetector.onTouchEvent(event)) {
                                    return super.onTouchEvent(event)
                                }else {
                                    return super.onTouchEvent(event)
                                }
                            }
                            return super.onTouchEvent(event)
                        }
                    }
                }
            }

        }
        // Reached when no region was hit or location is null, so the touch is left unconsumed.
        return false
    }

}
