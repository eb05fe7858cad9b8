/*
 * Re-parses a TextView's text as HTML and swaps each anchor's URLSpan for a ClickableSpan. That
 * span hands the href to an ActionHandlingView instead of opening it.
 */
package links

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

object ClickableTextFormatter {
    /**
     * Makes the links (HTML anchors) of [view]'s text clickable, each handing its address to
     * [handler]; they are underlined unless [isExpandable].
     */
    fun applyLinkStyle(view: TextView, handler: ActionHandlingView, isExpandable: Boolean = false) {
        // The text goes through toString first, so any spans already on the view are lost before
        // the HTML is parsed.
        val text = SpannableString(HtmlCompat.fromHtml(view.text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
        for (link in text.getSpans(0, text.length, URLSpan::class.java)) {
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = handler.handleAction(link.url)

                override fun updateDrawState(paint: TextPaint) {
                    // The superclass applies the link color and the underline, and the next line
                    // then overrides only the underline.
                    super.updateDrawState(paint)
                    paint.isUnderlineText = !isExpandable
                }
            }, text.getSpanStart(link), text.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The URLSpan is removed only after the new span covers the same range, so a tap does
            // not also trigger its default URL opening.
            text.removeSpan(link)
        }
        view.text = text
        // Without this movement method, taps never reach the clickable spans.
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}
