package labels

import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.LabelModel

/** A served label's text in the app's language; null without a label. */
object LabelFormatter {
    fun formatLabel(labelModel: LabelModel?): String? = labelModel?.getStringForLocale(Utils.getSupportedLocale())
}
