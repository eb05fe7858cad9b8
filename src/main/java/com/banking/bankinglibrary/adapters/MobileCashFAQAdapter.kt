/*
 * Turns a list of FAQView rows into two kinds of RecyclerView rows: section titles and question
 * rows whose answer can be shown or hidden. getItemViewType and isHeaderPosition both ask whether
 * a row is FAQView.Header, so the holder that onCreateViewHolder builds and the decoration's
 * header check always agree. For an item, onBindViewHolder fills the texts and sets a click
 * listener that flips isExpanded on the item itself and rebinds that one row, which applies the
 * new answer visibility.
 */
package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.FaqItemDecoration

/**
 * Shows the FAQ rows: headers as section titles, items as questions whose answer opens and
 * closes on a tap (the expanded state is kept in the item, so it is saved with the list).
 */
class MobileCashFAQAdapter(private val faqItems: List<FAQView>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), FaqItemDecoration.ItemActionHandler {

    /**
     * Any row that is not a header gets the item type.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    override fun getItemCount(): Int = faqItems.size

    override fun getItemViewType(position: Int): Int =
        if (faqItems[position] is FAQView.Header) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    /**
     * Read from the list the same way as getItemViewType, so the decoration treats as headers
     * exactly the rows drawn with the header layout.
     */
    override fun isHeaderPosition(position: Int): Boolean = faqItems[position] is FAQView.Header

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_HEADER) {
            HeaderViewHolder(inflater.inflate(R.layout.header, parent, false))
        } else {
            ItemViewHolder(inflater.inflate(R.layout.mobile_cash_faq_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts rely on getItemViewType having chosen the holder type that matches this row.
        when (val faqView = faqItems[position]) {
            is FAQView.Header -> (holder as HeaderViewHolder).title.text = faqView.title
            is FAQView.Item -> {
                val itemHolder = holder as ItemViewHolder
                itemHolder.title.text = faqView.title
                itemHolder.content.text = faqView.content
                // Set on every bind because holders are reused: a recycled row must not keep the
                // previous question's open or closed state.
                itemHolder.content.visibility = if (faqView.isExpanded) View.VISIBLE else View.GONE
                itemHolder.itemView.setOnClickListener {
                    faqView.isExpanded = !faqView.isExpanded
                    // The position is read at tap time because the bound one may be stale. For
                    // example, a tap on a closed question at row 3 sets isExpanded to true and
                    // notifies row 3, and the rebind makes the answer VISIBLE. NO_POSITION means
                    // the holder has no current row, so nothing is notified.
                    val adapterPosition = itemHolder.bindingAdapterPosition
                    if (adapterPosition != RecyclerView.NO_POSITION) notifyItemChanged(adapterPosition)
                }
            }
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.header_title)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.faq_item_title)
        val content: TextView = view.findViewById(R.id.faq_item_content)
    }
}
