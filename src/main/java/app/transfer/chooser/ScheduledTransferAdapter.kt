/*
 * Shows scheduled transfers in a RecyclerView, in a detailed or compact row layout chosen once by
 * isDetailed. submitList inserts header rows into the incoming list before ListAdapter diffs it
 * with TransferItemDiffCallback. Each item's type then serves as its view type, which picks a
 * transfer or header holder in onCreateViewHolder and the matching bind in onBindViewHolder. Row
 * clicks, remove taps and accessibility long presses go to the ScheduledTransferListener, and
 * handleAction turns swipe and drag actions into listener calls.
 */
package app.transfer.chooser

import databinding.CompactScheduledTransferItemBinding
import databinding.ExpiredHeaderBinding
import databinding.ScheduledTransferHeaderBinding
import databinding.ScheduledTransferItemBinding
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.components.FaqItemDecoration
import com.banking.bankinglibrary.model.datacontainer.ScheduleTransferHeader
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils
import com.banking.bankinglibrary.utils.AccessibilityHelper
import com.banking.bankinglibrary.utils.FeatureFlags
import com.banking.bankinglibrary.utils.TransferUtils.ScheduleTransferType
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.viewmodel.ScheduleTransferItem
import itemtouch.ItemMoveListener

/**
 * context is used for the accessibility check when rows are bound. isDetailed picks the layout for
 * both transfer and header rows, and decides whether an active header is inserted.
 */
class ScheduledTransferAdapter( private val context: Context,
                                private val listener: ScheduledTransferListener,
                                private val isDetailed: Boolean) : ListAdapter<ScheduleTransferItem, RecyclerView.ViewHolder>(TransferItemDiffCallback), ItemMoveListener,
    FaqItemDecoration.ItemActionHandler {

    /**
     * Holds the list last given to submitList, with headers already inserted. getItemOrNull
     * indexes it directly, so its positions include header rows.
     */
    private var items: MutableList<ScheduleTransferItem>? = mutableListOf()
    private var inflater: LayoutInflater

    /**
     * True for either header type and false for every other item type.
     */
    override fun isHeaderPosition(position: Int): Boolean {
        val item: ScheduleTransferItem = getItem(position)
        return item.type == ScheduleTransferType.ACTIVE_HEADER.ordinal || item.type == ScheduleTransferType.EXPIRED_HEADER.ordinal
    }

    /**
     * The item's type doubles as the view type, so each row kind needs a distinct
     * ScheduleTransferType ordinal. onCreateViewHolder treats any type other than ACTIVE and
     * EXPIRED as a header.
     */
    override fun getItemViewType(position: Int): Int {
        val item:ScheduleTransferItem = getItem(position)
        return item.type
    }

    /**
     * Actions on header rows are ignored, and a null holder does nothing. For a transfer row, the
     * item is looked up at the holder's adapter position and passed to the listener together with
     * that position.
     */
    override fun handleAction(holder: RecyclerView.ViewHolder?, action: Int) {
        holder?.let {
            if (holder.itemViewType == ScheduleTransferType.ACTIVE_HEADER.ordinal || holder.itemViewType == ScheduleTransferType.EXPIRED_HEADER.ordinal) {
                return
            }
            // adapterPosition is the position in the adapter's current list, which can differ from
            // the drawn position while a diff is being applied.
            val itemPosition = holder.adapterPosition
            // NO_POSITION means the holder is no longer bound to an item, so there is nothing to
            // report.
            if (itemPosition == RecyclerView.NO_POSITION) {
                return
            }
            val transferItem = getItem(itemPosition)
            // LEFT and START both report a swipe, END reports the start of a drag, and any other
            // action value is dropped.
            when (action) {
                ItemTouchHelper.LEFT, ItemTouchHelper.START -> listener.onItemSwiped(transferItem, itemPosition)
                ItemTouchHelper.END -> listener.onItemDragStarted(transferItem, itemPosition)
            }
        }
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returns false for every pair, so no row can be dropped onto another.
        return false
    }


    /**
     * Headers are inserted into the caller's own list before ListAdapter diffs it, so the passed
     * list must be modifiable and the caller sees the added rows. The same reference becomes
     * items.
     */
    override fun submitList(list: List<ScheduleTransferItem>?) {
        this.items = list as MutableList<ScheduleTransferItem>?
        insertHeaders(this.items)
        super.submitList(list)
    }

    /**
     * Does nothing when the scheduled-transfer flag is off. Otherwise it removes the first element
     * equal to a new header, then inserts a header before the first row of each section. Detailed
     * example: [ACTIVE, ACTIVE, EXPIRED] gets ACTIVE_HEADER at 0, and the expired search then
     * finds index 3, giving [ACTIVE_HEADER, ACTIVE, ACTIVE, EXPIRED_HEADER, EXPIRED].
     */
    private fun insertHeaders(list: MutableList<ScheduleTransferItem>?) {
        if (!FeatureFlags.isScheduledTransferEnabled()) {
            return
        }

        // List.remove drops at most one element, the first one equal to this fresh header by
        // ScheduleTransferHeader's equals.
        val itemToRemove = ScheduleTransferHeader()
        list?.remove(itemToRemove)

        // Active headers are added only in the detailed layout, so compact lists get at most the
        // expired header. This matches createHeaderViewHolder, which always uses the expired
        // layout in compact mode.
        if (isDetailed) {
            // A null list, or a list with no ACTIVE row, yields -1 and nothing is inserted.
            val activePosition = list?.indexOfFirst { scheduleTransferItem -> scheduleTransferItem.type == ScheduleTransferType.ACTIVE.ordinal }
                ?: -1
            if (activePosition != -1) {
                val activeHeader = ScheduleTransferHeader().also {
                    it.type = ScheduleTransferType.ACTIVE_HEADER.ordinal
                }
                list?.add(activePosition, activeHeader)
            }
        }

        // The search runs after the active header is inserted, so the index already counts that
        // extra row. Inserting at it places the header directly before the first EXPIRED row.
        val expiredPosition =
            list?.indexOfFirst { scheduleTransferItem -> scheduleTransferItem.type == ScheduleTransferType.EXPIRED.ordinal } ?: -1
        if (expiredPosition != -1) {
            val expiredHeader = ScheduleTransferHeader().also {
                it.type = ScheduleTransferType.EXPIRED_HEADER.ordinal
            }
            list?.add(expiredPosition, expiredHeader)
        }
    }


    /**
     * Rows are the same item when their ids match, and unchanged when they are equal by
     * ScheduleTransferItem's equals. Inserted headers are matched by their id field as well.
     */
    object TransferItemDiffCallback : DiffUtil.ItemCallback<ScheduleTransferItem>() {
        override fun areItemsTheSame(oldItem: ScheduleTransferItem, newItem: ScheduleTransferItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ScheduleTransferItem, newItem: ScheduleTransferItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * The detailed view gets the header layout that can show either section title. The compact
     * view always gets the expired-header layout, whatever the header type.
     */
    fun createHeaderViewHolder(parent: ViewGroup, isDetailsView: Boolean): RecyclerView.ViewHolder {
        return if (isDetailsView) {
            val binding = ScheduledTransferHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeaderViewHolder(binding)
        } else {
            val binding = ExpiredHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ExpiredHeaderViewHolder(binding)
        }
    }


    class ExpiredHeaderViewHolder(private val binding: ExpiredHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets the fixed expired sub-header text and the branded section header color.
         */
        fun bind() {
            binding.header.text = Utils.getStringResource(R.string.scheduled_transfer_expired_sub_header)
            binding.header.setBackgroundColor(BrandingColors.getSectionHeaderColor())
        }
    }



    class HeaderViewHolder(private val binding: ScheduledTransferHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Active headers get the active title. Any other type gets the expired title plus a
         * visible, tinted divider. RecyclerView pools holders by view type, so a holder bound as
         * an expired header is not rebound as an active one.
         */
        fun bindSubHeader(viewType: Int) {
            binding.title.text = if (viewType == ScheduleTransferType.ACTIVE_HEADER.ordinal) {
                Utils.getStringResource(R.string.scheduled_transfer_active_sub_header)
            } else {
                binding.dividerExpired.setBackgroundColor(ThemeHolder.theme.otherColors.primary)
                binding.dividerExpired.visibility = View.VISIBLE
                Utils.getStringResource(R.string.scheduled_transfer_expired_sub_header)
            }

            binding.title.setTextColor(ThemeHolder.theme.textColors.secondary)
            binding.title.typeface = ThemeHolder.theme.headingFont.withWeight(700)

        }
    }

    /**
     * Detailed transfer row. It binds themed text, hides the memo and frequency lines when they
     * are empty, and routes remove, click and long-press events to the listener.
     */
    class TransferViewHolder(private val binding: ScheduledTransferItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private fun onRemoveClicked(listener: ScheduledTransferListener, transferItem: ScheduleTransferItem, view: View) {
            listener.onRemoveClicked(transferItem)
        }

        private fun onItemClicked(listener: ScheduledTransferListener, transferItem: ScheduleTransferItem, view: View) {
            listener.onItemClicked(transferItem)
        }

        private fun onItemLongClicked(listener: ScheduledTransferListener, transferItem: ScheduleTransferItem, view: View): Boolean {
            return listener.onItemLongClicked(transferItem)
        }

        /**
         * Memo, frequency and remove visibility and all click listeners are set on every bind, so
         * a recycled holder carries none of them over from its previous item. The lambdas capture
         * this transferItem.
         */
        fun bindTransfer(transferItem: ScheduleTransferItem, listener: ScheduledTransferListener, viewType: Int, context: Context) {
            binding.transferDate.text = transferItem.transferDate
            binding.transferDate.setTextColor(ThemeHolder.theme.textColors.primary)
            binding.transferDate.typeface = ThemeHolder.theme.headingFont.withWeight(700)
            val amount = transferItem.amount

            val fromAccount: String? =  if (TextUtils.isEmpty(transferItem.fromAccount)) Utils.getStringResource(R.string.unknown_account) else transferItem.fromAccount
            // A recipient id takes precedence over toAccount. Its nickname is looked up, and if
            // none is found the unknown-account string is shown even when toAccount is set.
            // Without an id, an empty or null toAccount also falls back to unknown account.
            val toAccount: String? = if (transferItem.recipientId != null) {
                IntraFIRecipientsUtils.getRecipientNickName(transferItem.recipientId!!) ?: Utils.getStringResource(R.string.unknown_account)
            } else {
                if (TextUtils.isEmpty(transferItem.toAccount)) Utils.getStringResource(R.string.unknown_account) else transferItem.toAccount
            }

            binding.fromAccount.text = Utils.getFormattedString(R.string.srt_from_account, fromAccount)
            binding.fromAccount.setTextColor(ThemeHolder.theme.textColors.secondary)
            binding.fromAccount.typeface = ThemeHolder.theme.bodyFont.withWeight(400)

            binding.toAccount.text = Utils.getFormattedString(R.string.srt_to_account, toAccount)
            binding.toAccount.setTextColor(ThemeHolder.theme.textColors.secondary)
            binding.toAccount.typeface = ThemeHolder.theme.bodyFont.withWeight(400)

            binding.transferAmount.text = amount
            binding.transferAmount.setTextColor(ThemeHolder.theme.textColors.primary)
            binding.transferAmount.typeface = ThemeHolder.theme.headingFont.withWeight(700)
            if (!TextUtils.isEmpty(transferItem.memoText)) {
                binding.transferMemo.visibility = View.VISIBLE
                binding.transferMemo.text = transferItem.memoText
                binding.transferMemo.setTextColor(ThemeHolder.theme.textColors.secondary)
                binding.transferMemo.typeface = ThemeHolder.theme.bodyFont.withWeight(400)
            } else {
                binding.transferMemo.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(transferItem.frequencyText)) {
                binding.transferFrequency.visibility = View.VISIBLE
                binding.transferFrequency.text = transferItem.frequencyText
                binding.transferFrequency.setTextColor(ThemeHolder.theme.textColors.secondary)
                binding.transferFrequency.typeface = ThemeHolder.theme.bodyFont.withWeight(400)
            } else {
                binding.transferFrequency.visibility = View.GONE
            }

            // Only ACTIVE and EXPIRED types reach this holder, so the else branch handles EXPIRED
            // rows, giving them the dimmed indicator and the remove-row text.
            if (ScheduleTransferType.ACTIVE.ordinal == viewType) {
                binding.mainTransferItem.alpha = 1f
            } else {
                binding.indicatorInactive.alpha = 0.87f
                binding.removeText.text = Utils.getStringResource(R.string.srt_remove_row)
            }
            binding.removeText.typeface = ThemeHolder.theme.bodyFont.withWeight(400)

            binding.removeItem.setOnClickListener { view: View ->
                onRemoveClicked(listener, transferItem, view)
            }

            // The item's isShowingRemove decides whether the remove control is visible. The click
            // listener above is attached either way.
            if (transferItem.isShowingRemove) {
                binding.removeItem.visibility = View.VISIBLE
            } else {
                binding.removeItem.visibility = View.GONE
            }
            binding.root.setOnClickListener { view: View ->
                onItemClicked(listener, transferItem, view)
            }
            // Long press is wired only when accessibility is enabled. Otherwise the listener is
            // cleared so a recycled view does not keep one from an earlier bind.
            if (AccessibilityHelper.isAccessibilityEnabled(context.applicationContext)) {
                binding.root.setOnLongClickListener { view: View ->
                    onItemLongClicked(listener, transferItem, view)
                }
            } else {
                binding.root.setOnLongClickListener(null)
            }
        }
    }
    /**
     * Compact transfer row with the same content, fallbacks and event routing as
     * TransferViewHolder, but without theme colors and fonts.
     */
    class CompactTransferViewHolder(private val binding: CompactScheduledTransferItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private fun onRemoveClicked(listener: ScheduledTransferListener, transferItem: ScheduleTransferItem, view: View) {
            listener.onRemoveClicked(transferItem)
        }

        private fun onItemClicked(listener: ScheduledTransferListener, transferItem: ScheduleTransferItem, view: View) {
            listener.onItemClicked(transferItem)
        }

        private fun onItemLongClicked(listener: ScheduledTransferListener, transferItem: ScheduleTransferItem, view: View): Boolean {
            return listener.onItemLongClicked(transferItem)
        }

        /**
         * Mirrors bindTransfer field for field, so any change to the text fallbacks or listener
         * wiring must be made in both.
         */
        fun bindCompactTransfer(transferItem: ScheduleTransferItem, listener: ScheduledTransferListener, viewType: Int, context: Context) {
            binding.transferDate.text = transferItem.transferDate
            val amount = transferItem.amount

            val fromAccount: String? =  if (TextUtils.isEmpty(transferItem.fromAccount)) Utils.getStringResource(R.string.unknown_account) else transferItem.fromAccount
            val toAccount: String? = if (transferItem.recipientId != null) {
                IntraFIRecipientsUtils.getRecipientNickName(transferItem.recipientId!!) ?: Utils.getStringResource(R.string.unknown_account)
            } else {
                if (TextUtils.isEmpty(transferItem.toAccount)) Utils.getStringResource(R.string.unknown_account) else transferItem.toAccount
            }

            binding.fromAccount.text = Utils.getFormattedString(R.string.srt_from_account, fromAccount)
            binding.toAccount.text = Utils.getFormattedString(R.string.srt_to_account, toAccount)
            binding.transferAmount.text = amount
            if (!TextUtils.isEmpty(transferItem.memoText)) {
                binding.transferMemo.visibility = View.VISIBLE
                binding.transferMemo.text = transferItem.memoText
            } else {
                binding.transferMemo.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(transferItem.frequencyText)) {
                binding.transferFrequency.visibility = View.VISIBLE
                binding.transferFrequency.text = transferItem.frequencyText
            } else {
                binding.transferFrequency.visibility = View.GONE
            }

            if (ScheduleTransferType.ACTIVE.ordinal == viewType) {
                binding.mainTransferItem.alpha = 1f
            } else {
                binding.indicatorInactive.alpha = 0.87f
                binding.removeText.text = Utils.getStringResource(R.string.srt_remove_row)
            }

            binding.removeItem.setOnClickListener { view: View ->
                onRemoveClicked(listener, transferItem, view)
            }

            if (transferItem.isShowingRemove) {
                binding.removeItem.visibility = View.VISIBLE
            } else {
                binding.removeItem.visibility = View.GONE
            }
            binding.root.setOnClickListener { view: View ->
                onItemClicked(listener, transferItem, view)
            }
            if (AccessibilityHelper.isAccessibilityEnabled(context.applicationContext)) {
                binding.root.setOnLongClickListener { view: View ->
                    onItemLongClicked(listener, transferItem, view)
                }
            } else {
                binding.root.setOnLongClickListener(null)
            }
        }
    }
    /**
     * Dispatches on the holder's class rather than the view type. Only transfer rows read the
     * item, and header holders need at most the view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is CompactTransferViewHolder) {
            val transferItem = getItem(position)
            holder.bindCompactTransfer(transferItem, listener, getItemViewType(position), context)
        } else if (holder is TransferViewHolder) {
            val transferItem = getItem(position)
            holder.bindTransfer(transferItem, listener, getItemViewType(position), context)
        } else if (holder is ExpiredHeaderViewHolder) {
            holder.bind()
        } else if (holder is HeaderViewHolder) {
            holder.bindSubHeader(getItemViewType(position))
        }
    }

    /**
     * ACTIVE and EXPIRED create transfer rows, and every other type creates a header row. In both
     * cases isDetailed picks the layout; for example, EXPIRED_HEADER in compact mode gives
     * ExpiredHeaderViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ScheduleTransferType.ACTIVE.ordinal || viewType == ScheduleTransferType.EXPIRED.ordinal) {
            // Create the TransferViewHolder using View Binding
            createTransferViewHolder(parent, isDetailed)
        } else {
            // Create the HeaderViewHolder using View Binding
            createHeaderViewHolder(parent, isDetailed)
        }
    }

    private fun createTransferViewHolder(parent: ViewGroup, isDetailsView: Boolean): RecyclerView.ViewHolder {
        return if (isDetailsView) {
            val binding = ScheduledTransferItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TransferViewHolder(binding)
        } else {
            val binding = CompactScheduledTransferItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CompactTransferViewHolder(binding)
        }
    }


    /**
     * Get the ScheduleTransferItem at position
     *
     * @param position position
     * @return ScheduleTransferItem or null if invalid position
     */
    fun getItemOrNull(position: Int): ScheduleTransferItem? {
        // Bounds-checks against the stored items list, so a negative or too-large position, or a
        // null list, yields null instead of throwing.
        return if (items != null && position >= 0 && position < items!!.size) {
            items!![position]
        } else null
    }
}
