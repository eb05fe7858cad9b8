package com.banking.bankinglibrary.model.datacontainer.intraFI

import app.session2.AppSession
import app.transfer.chooser.PlaceholderRecipientItem
import app.transfer.chooser.RecipientItem
import app.transfer.chooser.TransferItem
import com.banking.bankinglibrary.utils.ConfigFreshness
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.RecipientModel

/**
 * Keeps the user's intra-FI transfer recipients for the session. The list is taken from the
 * recipients container the last load stored in the session (the Epoxy response when Epoxy is on,
 * the service container otherwise) and then kept here, so recipients added or removed on screen
 * show without a reload. [clearIntraFIRecipientsList] drops it when the session ends.
 */
object IntraFIRecipientsUtils {

    private const val SETTING_INTRA_FI_TRANSFER_ENABLED = "intraFITransferEnabled"
    private const val SETTING_INTRA_FI_ADD_RECIPIENT_URL = "intraFIAddRecipientURL"

    private var recipients: MutableList<IntraFIRecipientBaseDataContainer>? = null

    /**
     * @return true when the FI settings turn transfers to intra-FI recipients on
     */
    fun isIntraFITransferEnabled(): Boolean =
        ConfigFreshness.getValue(0, SETTING_INTRA_FI_TRANSFER_ENABLED)?.toBoolean() ?: false

    /**
     * @return the page where the user adds a recipient, or null when the FI settings have none
     */
    fun getIntraFIAddRecipientURL(): String? =
        ConfigFreshness.getValue(0, SETTING_INTRA_FI_ADD_RECIPIENT_URL)

    /**
     * @return the recipients, loaded from the session on first use; empty while nothing is loaded
     */
    @Synchronized
    fun getIntraFIRecipientsList(): MutableList<IntraFIRecipientBaseDataContainer> {
        recipients?.let { return it }
        val loaded = loadFromSession() ?: return mutableListOf()
        recipients = loaded
        return loaded
    }

    private fun loadFromSession(): MutableList<IntraFIRecipientBaseDataContainer>? {
        val session = AppSession.getInstance()
        return if (Utils.isEpoxyEnabled()) {
            (session.getDataContainer(EpoxyIntraFIRecipientsResponse::class.java.name) as? EpoxyIntraFIRecipientsResponse)
                ?.getRecipients()?.toMutableList<IntraFIRecipientBaseDataContainer>()
        } else {
            (session.getDataContainer(IntraFIRecipientsDataContainer::class.java.name) as? IntraFIRecipientsDataContainer)
                ?.getRecipients()?.toMutableList()
        }
    }

    /**
     * Forgets the recipients, so the next read loads them from the session again.
     */
    @Synchronized
    fun clearIntraFIRecipientsList() {
        recipients = null
    }

    /**
     * @return the recipient the last add or look-up stored in the session, taken out of it, or null
     */
    fun getNewIntraFIRecipient(): IntraFIRecipientBaseDataContainer? {
        val session = AppSession.getInstance()
        val key = if (Utils.isEpoxyEnabled()) {
            EpoxyIntraFIRecipientResponse::class.java.name
        } else {
            IntraFIRecipientBaseDataContainer::class.java.name
        }
        val recipient = session.getDataContainer(key) as? IntraFIRecipientBaseDataContainer
        session.removeDataContainer(key)
        return recipient
    }

    /**
     * @return false when a recipient with the same id is already in the list
     */
    @Synchronized
    fun addRecipient(recipient: IntraFIRecipientBaseDataContainer?): Boolean {
        if (recipient == null) return false
        val list = getIntraFIRecipientsList()
        if (recipients == null) recipients = list
        if (list.contains(recipient)) return false
        list.add(recipient)
        return true
    }

    /**
     * @return the recipient with this id, or null
     */
    @Synchronized
    fun findRecipient(id: String?): IntraFIRecipientBaseDataContainer? =
        getIntraFIRecipientsList().firstOrNull { it.id != null && it.id == id }

    /**
     * @return true when the recipient was in the list and is now removed
     */
    @Synchronized
    fun removeRecipient(recipient: IntraFIRecipientBaseDataContainer?): Boolean {
        if (recipient == null) return false
        return getIntraFIRecipientsList().remove(recipient)
    }

    /**
     * @return the nickname of the recipient with this id, or null when there is no such recipient
     */
    @JvmStatic
    fun getRecipientNickName(id: String): String? = findRecipient(id)?.nickName

    /**
     * Appends one transfer row per recipient, then the row that adds a recipient.
     */
    @Synchronized
    fun addRecipientsToTransferList(items: MutableList<TransferItem>) {
        for (recipient in getIntraFIRecipientsList()) {
            items.add(RecipientItem(recipient))
        }
        items.add(PlaceholderRecipientItem())
    }

    /**
     * Wraps the Epoxy recipients answer in the container the session keeps.
     */
    fun createIntraFIRecipientsResponse(recipients: List<RecipientModel>?): EpoxyIntraFIRecipientsResponse =
        EpoxyIntraFIRecipientsResponse(recipients?.map { EpoxyIntraFIRecipientResponse(it) } ?: emptyList())
}
