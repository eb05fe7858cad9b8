package strings

/** Null-safe text checks. */
object TextChecks {

    /** True when [text] is not null and holds something other than whitespace. */
    @JvmStatic
    fun isNotBlank(text: CharSequence?): Boolean = !text.isNullOrBlank()
}
