/*
 * Formats raw phone input for display as (xxx) xxx-xxxx in a Compose text field, showing at most
 * the first ten characters. filter builds the display string. A single stateless offset mapping,
 * shared across calls, converts cursor positions between the raw and formatted text using fixed
 * shifts.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import logging.Logger

class PhoneNumberTransformation : VisualTransformation {
    private val offsetMapping = PhoneNumberOffsetMapping()

    override fun filter(text: AnnotatedString): TransformedText {
        // Formats at most 10 digits as (xxx) xxx-xxxx
        Logger.w("JD filter : length=${text.text.length}")

        var out = ""
        var lastIndex = text.text.length
        if (text.text.length > 10) lastIndex = 10

        if (lastIndex > 0) out = "("

        // For "12345" this yields "(123) 45", with ") " inserted before index 3 and "-" before
        // index 6; empty input stays empty, without "(".
        for (i in 0 until lastIndex) {
            if (i == 3) out += ") "
            if (i == 6) out += "-"
            out += text.text[i]
        }
        return TransformedText(AnnotatedString(out), offsetMapping)
    }

    class PhoneNumberOffsetMapping : OffsetMapping {

        /**
         * Adds the characters inserted before the position: one for 1–3, three for 4–6 and four
         * for 7–10; higher offsets map to 14.
         */
        override fun originalToTransformed(offset: Int): Int {
            var out = 0
            if (offset == 0) out = 0
            else if (1 <= offset && offset < 4) out = offset + 1 // add (
            else if (4 <= offset && offset < 7) out = offset + 1 + 2 // add the ) space
            else if (7 <= offset && offset < 11) out = offset + 1 + 2 + 1 // add the dash
            else out = 14

            return out
        }

        /**
         * Reverses those shifts, so formatted 8 becomes 5; offsets from 15 up map to 10.
         */
        override fun transformedToOriginal(offset: Int): Int {
            var out = 0
            if (offset == 0) out = 0
            else if (1 <= offset && offset < 6) out = offset - 1 // removed parenthesis
            else if (6 <= offset && offset < 11) out = offset - 1 - 1 - 1 // removed parenthesis, ) space
            else if (11 <= offset && offset < 15) out = offset - 1 - 1 - 1 - 1 // removed parenthesis, ) space, dash
            else out = 10
            return out
        }
    }

}
