package app.transfer.chooser

import android.content.Context
import com.banking.bankinglibrary.utils.TransferUtils

/**
 * A fixed empty recipient entry: every field is null or false, and selection and check calls do
 * nothing.
 */
class PlaceholderRecipientItem : TransferItem {
    override val subtitle: String?
        get() = null

    override val title: String?
        get() = null

    override fun setSelected(b: Boolean) {}
    /**
     * Every PlaceholderRecipientItem equals every other one, and hashCode is the class hash to
     * match.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other != null && PlaceholderRecipientItem::class.java == other.javaClass
    }

    override fun getLabels(context: Context): TransferUtils.Labels? = null
    override val fiAccountType: String?
        get() = null
    override val id: String?
        get() = null
    override val target: Any?
        get() = null
    override val type: Int
        get() = 90
    override val isExpandable: Boolean
        get() = false

    override fun hashCode(): Int {
        return PlaceholderRecipientItem::class.java.hashCode()
    }

    override fun setChecked(checked: Boolean) {}

    override val category: String?
        get() = "RECIPIENT"
    override val isRemovable: Boolean
        get() = false

}
