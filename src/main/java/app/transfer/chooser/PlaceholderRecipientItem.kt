/*
 * Stands for an empty slot in the recipient category: every getter returns null or a constant, the
 * setters do nothing, and any two instances are equal.
 */
package app.transfer.chooser

import android.content.Context
import com.banking.bankinglibrary.utils.TransferUtils

class PlaceholderRecipientItem : TransferItem {
    override fun getSubtitle(): String? = null

    override fun getTitle(): String? = null

    override fun setSelected(b: Boolean) {}
    /**
     * Equality and hashCode depend only on the class, so all instances are interchangeable, for
     * example in list diffs or sets.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other != null && PlaceholderRecipientItem::class.java == other.javaClass
    }

    override fun getLabels(context: Context): TransferUtils.Labels? = null
    override fun getFiAccountType(): String? = null
    override fun getId(): String? = null
    override fun getTarget(): Any? = null
    override fun getType(): Int = 90
    override fun isExpandable(): Boolean = false

    override fun hashCode(): Int {
        return PlaceholderRecipientItem::class.java.hashCode()
    }

    override fun setChecked(checked: Boolean) {}

    override fun getCategory(): String? = "RECIPIENT"
    override fun isRemovable(): Boolean = false

}
