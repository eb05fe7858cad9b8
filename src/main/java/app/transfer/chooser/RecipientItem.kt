/*
 * Wraps an IntraFIRecipientBaseDataContainer as a selectable transfer item. Title, subtitle and id
 * come from the container, and each is null when the container is absent. Two flags set from
 * outside drive isExpandable and isRemovable.
 */
package app.transfer.chooser

import android.content.Context
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientBaseDataContainer
import com.banking.bankinglibrary.utils.TransferUtils

class RecipientItem(private val recipientData: IntraFIRecipientBaseDataContainer?) : TransferItem {
    /**
     * Set through setSelected and reported by isExpandable, so the selected recipient is the
     * expandable one.
     */
    private var selected: Boolean = false

    /**
     * Set through setChecked and reported by isRemovable.
     */
    private var showingRemove: Boolean = false

    override fun getCategory(): String = "RECIPIENT"

    override fun getSubtitle(): String? = if (recipientData != null) recipientData.accountType else null

    override fun getTitle(): String? = if (recipientData != null) recipientData.intraFIRecipientName else null

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || RecipientItem::class.java != other.javaClass) return false
        val otherItem = other as RecipientItem
        // Matches on recipient id. Two items whose containers are both null, or whose ids are both
        // null, compare equal.
        return recipientData?.getId() == otherItem.getId()
    }

    override fun getLabels(context: Context): TransferUtils.Labels = TransferUtils.Labels(null, null)
    override fun getFiAccountType(): String? {
        return null
    }

    override fun getId(): String? {
        return if (recipientData != null) recipientData.getId() else null
    }
    override fun getTarget(): Any? {
        return recipientData
    }
    override fun getType(): Int {
        return 1
    }
    override fun isExpandable(): Boolean {
        return selected
    }

    override fun hashCode(): Int {
        var result = 0
        if (recipientData != null) {
            result = recipientData.hashCode()
        }
        return result
    }

    override fun setChecked(checked: Boolean) {
        showingRemove = checked
    }

    override fun isRemovable(): Boolean = showingRemove

    companion object
}
