// Stand-in for Kotlin's string functions (kotlin.text.StringsKt), which the transfer form calls under
// the shrunk name js.d_2. Each call hands on to the real function.
package js;

import kotlin.text.StringsKt;

public final class d_2 {

    private d_2() {
    }

    /** StringsKt.replace: the text with every occurrence of oldValue replaced by newValue (case-sensitive). */
    public static String o(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** StringsKt.isBlank: true when the text is empty or only whitespace. */
    public static boolean g(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
