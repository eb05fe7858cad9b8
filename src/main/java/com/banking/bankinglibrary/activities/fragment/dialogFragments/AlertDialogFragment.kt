package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import java.io.Serializable

/**
 * An alert with a message, an optional title and icon, and up to three buttons. Each button may
 * carry an event object that is posted on the app's event bus when the button is pressed; a button
 * without an event just closes the alert.
 */
class AlertDialogFragment : DialogFragment() {

    private var title: String? = null
    private var showTitle: Boolean = true
    private var iconId: Int = -1
    private var message: String? = null
    private var positiveLabel: String? = null
    private var positiveEvent: Any? = null
    private var negativeLabel: String? = null
    private var negativeEvent: Any? = null
    private var neutralLabel: String? = null
    private var neutralEvent: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = savedInstanceState ?: arguments
        if (args != null) {
            title = args.getString(KEY_TITLE)
            showTitle = args.getBoolean(KEY_SHOW_TITLE, true)
            iconId = args.getInt(KEY_ICON, -1)
            message = args.getString(KEY_MESSAGE)
            positiveLabel = args.getString(KEY_POSITIVE)
            negativeLabel = args.getString(KEY_NEGATIVE)
            neutralLabel = args.getString(KEY_NEUTRAL)
            positiveEvent = args.getSerializable(KEY_POSITIVE_EVENT)
            negativeEvent = args.getSerializable(KEY_NEGATIVE_EVENT)
            neutralEvent = args.getSerializable(KEY_NEUTRAL_EVENT)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putAll(toBundle())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity()).setMessage(message)
        if (showTitle && title != null) {
            builder.setTitle(title)
        }
        if (iconId > 0) {
            builder.setIcon(iconId)
        }
        positiveLabel?.let { builder.setPositiveButton(it) { _, _ -> post(positiveEvent) } }
        negativeLabel?.let { builder.setNegativeButton(it) { _, _ -> post(negativeEvent) } }
        neutralLabel?.let { builder.setNeutralButton(it) { _, _ -> post(neutralEvent) } }
        return builder.create()
    }

    /**
     * Shows the alert under the tag, unless the manager is missing, has saved its state, or
     * already holds a fragment with that tag.
     */
    @JvmOverloads
    fun showDialog(manager: FragmentManager?, tag: String? = javaClass.name) {
        if (manager == null || manager.isStateSaved || manager.findFragmentByTag(tag) != null) {
            return
        }
        show(manager, tag)
    }

    private fun post(event: Any?) {
        if (event != null) {
            Utils.getCachedInstance().post(event)
        }
    }

    private fun toBundle(): Bundle = Bundle().apply {
        putString(KEY_TITLE, title)
        putBoolean(KEY_SHOW_TITLE, showTitle)
        putInt(KEY_ICON, iconId)
        putString(KEY_MESSAGE, message)
        putString(KEY_POSITIVE, positiveLabel)
        putString(KEY_NEGATIVE, negativeLabel)
        putString(KEY_NEUTRAL, neutralLabel)
        // The events are kept too, so a button of an alert made again by the system still posts its event.
        putSerializable(KEY_POSITIVE_EVENT, positiveEvent as Serializable?)
        putSerializable(KEY_NEGATIVE_EVENT, negativeEvent as Serializable?)
        putSerializable(KEY_NEUTRAL_EVENT, neutralEvent as Serializable?)
    }

    /**
     * Builds an alert for the message.
     */
    open class Builder(private val message: String?) {
        private var title: String? = null
        private var showTitle = true
        private var cancelable = true
        private var positiveLabel: String? = null
        private var positiveEvent: Any? = null
        private var negativeLabel: String? = null
        private var negativeEvent: Any? = null
        private var neutralLabel: String? = null
        private var neutralEvent: Any? = null

        fun setTitle(title: String?): Builder = apply { this.title = title }

        /**
         * @param showTitle false shows the alert without a title
         */
        fun setTitle(showTitle: Boolean): Builder = apply { this.showTitle = showTitle }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        /**
         * The alert's single button.
         */
        fun setButton(label: String?, event: Any?): Builder = setPositiveButton(label, event)

        fun setPositiveButton(label: String?, event: Any?): Builder = apply {
            positiveLabel = label
            positiveEvent = event
        }

        fun setNegativeButton(label: String?, event: Any?): Builder = apply {
            negativeLabel = label
            negativeEvent = event
        }

        fun setNeutralButton(label: String?, event: Any?): Builder = apply {
            neutralLabel = label
            neutralEvent = event
        }

        fun build(): AlertDialogFragment = AlertDialogFragment().also {
            it.title = title
            it.showTitle = showTitle
            it.message = message
            it.positiveLabel = positiveLabel
            it.positiveEvent = positiveEvent
            it.negativeLabel = negativeLabel
            it.negativeEvent = negativeEvent
            it.neutralLabel = neutralLabel
            it.neutralEvent = neutralEvent
            it.isCancelable = cancelable
            it.arguments = it.toBundle()
        }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_SHOW_TITLE = "showTitle"
        private const val KEY_ICON = "iconId"
        private const val KEY_MESSAGE = "message"
        private const val KEY_POSITIVE = "positiveLabel"
        private const val KEY_NEGATIVE = "negativeLabel"
        private const val KEY_NEUTRAL = "neutralLabel"
        private const val KEY_POSITIVE_EVENT = "positiveEvent"
        private const val KEY_NEGATIVE_EVENT = "negativeEvent"
        private const val KEY_NEUTRAL_EVENT = "neutralEvent"

        /**
         * An alert with a confirming and a rejecting button, each posting its event when pressed.
         */
        @JvmStatic
        fun newInstance(
            title: String?,
            message: String?,
            positiveLabel: String?,
            positiveEvent: Any?,
            negativeLabel: String?,
            negativeEvent: Any?
        ): AlertDialogFragment = Builder(message).setTitle(title)
            .setPositiveButton(positiveLabel, positiveEvent)
            .setNegativeButton(negativeLabel, negativeEvent)
            .build()

        /**
         * An alert with an icon (none when iconId is not a resource id) and the default single
         * button, which posts the event when pressed.
         */
        @JvmStatic
        fun newInstance(title: String?, iconId: Int, message: String?, event: Any?): AlertDialogFragment =
            Builder(message).setTitle(title)
                .setPositiveButton(Utils.getStringResource(R.string.dialog_fragment_positive_button), event)
                .build().also {
                    it.iconId = iconId
                    it.arguments = it.toBundle()
                }
    }
}
