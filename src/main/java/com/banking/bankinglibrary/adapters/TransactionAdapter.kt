/*
 * Lists remote deposit checks grouped under header rows. Submitted checks fall under a "Pending"
 * header and the rest under a formatted transaction date. buildItems flattens the checks into one
 * list of header strings and transactions, and view type, holder creation and binding all switch
 * on which kind is at a position. Rows take colors, fonts and sizes from the light branding theme,
 * and taps on a check go to the constructor's listener.
 */
package com.banking.bankinglibrary.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.R.id as ViewId
import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction
import com.banking.bankinglibrary.utils.AccessibilityHelper
import com.banking.bankinglibrary.utils.AutoCaptureUtils
import com.banking.bankinglibrary.utils.DateFormatter
import com.banking.bankinglibrary.utils.Utils

class TransactionAdapter(
    context: Context?,
    checks: List<RemoteDepositTransaction>,
    onItemClickListener: OnTransactionClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each adapter builds its own from its own context.
     */
    private lateinit var inflater: LayoutInflater

    /**
     * Holds header Strings and RemoteDepositTransaction objects in display order.
     */
    private val items = mutableListOf<Any>()
    private val listener = onItemClickListener

    private val theme = MUIBrandingManager.getTheme(MUIBrandingManager.PreferredTheme.LIGHT)

    /**
     * inflater must be set before buildItems runs, because buildItems reads inflater's context to
     * resolve the Pending string.
     */
    init {
        inflater = LayoutInflater.from(context)
        buildItems(checks)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns 0 for header strings and 1 for everything else, and onCreateViewHolder relies on the
     * same two values.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is String -> 0
            else -> 1
        }
    }

    fun updateChecks(checks: List<RemoteDepositTransaction>) {
        buildItems(checks)
    }

    /**
     * Rebuilds the list from scratch and refreshes every row; an empty input list leaves no rows
     * at all.
     */
    fun buildItems(checks: List<RemoteDepositTransaction>) {
        items.clear()
        var lastHeader: String? = null

        for (check in checks) {
            // Submitted checks share the Pending header whatever their date, and non-submitted
            // checks without a date fall under an empty header string.
            val headerText: String = if (check.status == RemoteDepositStatus.SUBMITTED) {
                inflater.context.getString(R.string.Pending)
            } else if (check.transactionDate != null) {
                DateFormatter.formatDate(check.transactionDate, "E, MMM d")
            } else {
                ""
            }

            // A header row starts each new group of checks
            if (headerText != lastHeader) {
                items.add(headerText)
                lastHeader = headerText
            }
            items.add(check)
        }
        notifyDataSetChanged()
    }

    /**
     * Header rows use the secondary text color, the heading font at weight 500 and the h6 size.
     * Both kinds of row get the theme's paper background color.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.ensenta_modern_ui_account_list_header, parent, false).apply {
                setBackgroundColor(theme.backgroundColors.paper)
            }
            HeaderViewHolder(
                view,
                theme.textColors.secondary,
                theme.headingFont.typefaceForWeight(500),
                theme.typography.h6.fontSize
            )
        } else {
            val view = inflater.inflate(R.layout.ensenta_modern_ui_check_history_item_cell, parent, false).apply {
                setBackgroundColor(theme.backgroundColors.paper)
            }
            TransactionViewHolder(view, theme)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bindHeader(items[position] as String)
        } else if (holder is TransactionViewHolder) {
            // Example: for items [H, c1, c2, H, c3], c2 ends its group but is not last, so its
            // divider shows, while c1 and c3 hide theirs.
            val isLastItem = position == items.size - 1
            val isLastInGroup = position + 1 >= items.size || items[position + 1] is String
            holder.bind(items[position] as RemoteDepositTransaction, listener)
            holder.getDividerView().setBackgroundColor(theme.otherColors.divider)

            // The divider only separates a group from the next one
            holder.getDividerView().visibility = if (isLastInGroup && !isLastItem) View.VISIBLE else View.GONE
        }
    }

    class HeaderViewHolder(
        itemView: View,
        private val headerTextColor: Int,
        private val headerTypeFace: Typeface,
        private val fontSize: Float
    ) : RecyclerView.ViewHolder(itemView) {
        private val headerText: TextView = itemView.findViewById(ViewId.account_info_header)

        fun bindHeader(date: String?) {
            headerText.text = date
            headerText.typeface = headerTypeFace
            headerText.textSize = fontSize
            headerText.setTextColor(headerTextColor)
        }
    }

    class TransactionViewHolder(
        itemView: View,
        private val theme: BrandingTheme
    ) : RecyclerView.ViewHolder(itemView) {

        private val amountView: TextView = itemView.findViewById(ViewId.check_amount)
        private val statusView: TextView = itemView.findViewById(ViewId.check_status)
        private val dateView: TextView = itemView.findViewById(ViewId.check_date)
        private val dividerView: View = itemView.findViewById(ViewId.divider_view)
        private val arrowView: ImageView = itemView.findViewById(ViewId.check_arrow)

        fun bind(item: RemoteDepositTransaction, listener: OnTransactionClickListener) {
            val submittedAmountText: String? = item.submittedAmount?.let { money -> Utils.formatCurrency(money.amount) }
            val currentAmountText: String? = item.currentAmount?.let { money -> Utils.formatCurrency(money.amount) }

            // The current amount is shown only when it exists and its formatted text differs,
            // ignoring case, from the submitted text. Otherwise the submitted text is shown, which
            // is null when there is no submitted amount.
            val amountText = when {
                currentAmountText != null && !currentAmountText.equals(submittedAmountText, true) -> currentAmountText
                else -> submittedAmountText
            }

            amountView.text = amountText
            amountView.typeface = theme.bodyFont.typefaceForWeight(400)
            amountView.textSize = theme.typography.body1.fontSize
            amountView.setTextColor(theme.textColors.primary)
            amountView.contentDescription = amountView.context.getString(R.string.amount_accessibility) + AccessibilityHelper.formatAmountForAccessibility(amountText)

            val (textColor, bgColor) = AutoCaptureUtils.getStatusColors(itemView.context, item.status)
            statusView.typeface = theme.bodyFont.typefaceForWeight(500)
            statusView.text = AutoCaptureUtils.getStatusLabel(item.status)
            statusView.setTextColor(textColor)
            (statusView.background as GradientDrawable).setColor(bgColor)

            val date = item.transactionDate
            // The date line appears only for submitted checks that have a date, using a localized
            // pattern. Every other row hides the date, so a recycled row never keeps an old one.
            if (date != null && item.status == RemoteDepositStatus.SUBMITTED) {
                val pattern = DateFormatter.getLocalizedPattern(itemView.context, "EEE, MMM d")
                val formatted = DateFormatter.formatDate(date, pattern)
                dateView.text = formatted
                dateView.typeface = theme.bodyFont.typefaceForWeight(400)
                dateView.textSize = theme.typography.body2.fontSize
                dateView.setTextColor(theme.textColors.secondary)
                dateView.visibility = View.VISIBLE
            } else {
                dateView.visibility = View.GONE
            }

            val unwrappedDrawable = arrowView.drawable
            // Calling mutate() gives this arrow its own drawable state, so tinting it does not
            // recolor other views that share the same drawable.
            val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable.mutate())
            DrawableCompat.setTint(wrappedDrawable, theme.actionColors.active)
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)

            // Each bind replaces the previous click listener, so a recycled row reports the
            // transaction it currently shows.
            itemView.setOnClickListener { listener.onTransactionClick(item) }
        }

        fun getDividerView(): View = dividerView
    }

    interface OnTransactionClickListener {
        fun onTransactionClick(transaction: RemoteDepositTransaction)
    }
}
