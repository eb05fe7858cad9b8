package strings

/** Null-safe text checks under the name the deposit screens use. */
object StringChecks {

    /** True when [text] is not null and holds something other than whitespace. */
    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = TextChecks.isNotBlank(text)
}
