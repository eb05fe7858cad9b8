package logging

import android.util.Log

/**
 * The app's logging facade. Every line goes to android.util.Log.
 *
 * A message is a format string when arguments follow it (`Logger.d("url: %s", url)`); arguments
 * that the message has no placeholder for are appended to it. The tag is the one set by [tag] for
 * the next line, otherwise the simple name of the calling class. [instance], [writer] and
 * [getWriter] hand out this same logger for call sites that keep a reference to it.
 */
object Logger {

    private const val FALLBACK_TAG = "App"

    /** Tag set by [tag], used for the next line logged on the same thread. */
    private val nextTag = ThreadLocal<String?>()

    val instance: Logger
        get() = this

    @get:JvmName("writer")
    val writer: Logger
        get() = this

    fun getWriter(): Logger = this

    /** Uses [tag] for the next line logged on this thread. */
    fun tag(tag: String?): Logger {
        nextTag.set(tag)
        return this
    }

    fun log(message: String?, vararg args: Any?) = println(Log.DEBUG, null, message, args)

    fun write(message: String?, vararg args: Any?) = println(Log.DEBUG, null, message, args)

    fun debug(message: String?, vararg args: Any?) = println(Log.DEBUG, null, message, args)

    fun d(message: String?, vararg args: Any?) = println(Log.DEBUG, null, message, args)

    fun d(t: Throwable?, message: String?, vararg args: Any?) = println(Log.DEBUG, t, message, args)

    fun info(message: String?, vararg args: Any?) = println(Log.INFO, null, message, args)

    fun i(message: String?, vararg args: Any?) = println(Log.INFO, null, message, args)

    fun warn(message: String?, vararg args: Any?) = println(Log.WARN, null, message, args)

    fun w(message: String?, vararg args: Any?) = println(Log.WARN, null, message, args)

    fun error(message: String?, vararg args: Any?) = println(Log.ERROR, null, message, args)

    fun error(t: Throwable?, message: String?, vararg args: Any?) = println(Log.ERROR, t, message, args)

    fun e(message: String?, vararg args: Any?) = println(Log.ERROR, null, message, args)

    fun logError(message: String?) = println(Log.ERROR, null, message, emptyArray())

    /** An error line with the throwable's stack trace. */
    fun exception(t: Throwable?, message: String?, vararg args: Any?) = println(Log.ERROR, t, message, args)

    fun logException(message: String?, t: Throwable?) = println(Log.ERROR, t, message, emptyArray())

    fun logThrowable(message: String?, t: Throwable?) = println(Log.ERROR, t, message, emptyArray())

    private fun println(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
        val tag = nextTag.get() ?: callerTag()
        nextTag.remove()
        var text = format(message ?: "null", args)
        if (t != null) {
            text += "\n" + Log.getStackTraceString(t)
        }
        Log.println(priority, tag, text)
    }

    private fun format(message: String, args: Array<out Any?>): String {
        if (args.isEmpty()) return message
        if (message.contains('%')) {
            try {
                return String.format(message, *args)
            } catch (e: java.util.IllegalFormatException) {
                // falls through: the arguments are appended instead
            }
        }
        return message + args.joinToString(separator = " ", prefix = " ")
    }

    /** Simple name of the first class on the stack that is not this logger. */
    private fun callerTag(): String {
        val own = Logger::class.java.name
        for (element in Throwable().stackTrace) {
            val className = element.className
            if (!className.startsWith(own)) {
                val simple = className.substringAfterLast('.').substringBefore('$')
                return simple.ifEmpty { FALLBACK_TAG }
            }
        }
        return FALLBACK_TAG
    }
}
