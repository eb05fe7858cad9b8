/*
 * Shows a sectioned RecyclerView list for choosing a transfer account, with each TINAccount as a
 * collapsible header whose child rows are its accounts filtered by role. The constructor wraps
 * every TIN in a TINAccountGroup, which supplies the header title and recomputes the role-filtered
 * accounts on each read. The isModernUi flag picks the account row layout and changes the header
 * background and prompt. Tapping an account row reports that account and the role to
 * accountSelectionDelegate. Tapping a header whose TIN has no accounts reports that TIN to
 * tinSelectionDelegate.
 */
package transfer

import android.text.TextUtils
import app.transfer.chooser.AccountListenerDelegate
import app.transfer.chooser.TinListenerDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.utils.AccountViewUtils
import com.banking.bankinglibrary.utils.Utils
import java.util.Objects
import rowholder.ExpandableRowHolder
import rowholder.RowHolder
import sectionadapter.SectionAdapter
import sectionmodels.SectionViewHolder

/**
 * A null tins list yields no sections; role feeds the group filter, the balance text and the
 * account selection callback.
 */
class TransferTINAccountAdapter(
    tins: MutableList<TINAccount>?,
    collapsibleTins: Boolean,
    private val role: Int,
    private val tinSelectionDelegate: TinListenerDelegate,
    private val accountSelectionDelegate: AccountListenerDelegate
) : SectionAdapter<TransferTINAccountAdapter.TinRowHolder, TransferTINAccountAdapter.AccountRowHolder>(
    tins?.map { TINAccountGroup(it, role) } ?: emptyList(),
    collapsibleTins
) {

    // Read once when the adapter is built, so a later flag change needs a new adapter.
    val isModernUi: Boolean = Utils.isModernUiFeatureEnabled("Transfers")

    override fun onCreateAccountViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (isModernUi) {
            val rowView: View = LayoutInflater.from(parent?.context)
                .inflate(
                    R.layout.transfer_acct_chooser_account_list_row_modern_ui,
                    parent,
                    false
                )
            AccountRowHolder(rowView)
        } else {
            val rowView: View = LayoutInflater.from(parent?.context)
                .inflate(R.layout.transfer_acct_chooser_account_list_row, parent, false)
            AccountRowHolder(rowView)
        }
    }

    override fun onCreateTinViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val rowView: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.transfer_acct_chooser_tin_list_row, parent, false)
        return TinRowHolder(rowView)
    }

    // Toggles only when the group is expanded, so repeated calls leave it collapsed instead of
    // flipping it back.
    fun collapseGroup(group: SectionViewHolder<*>) {
        if (isGroupExpanded(group)) {
            toggleGroup(group)
        }
    }

    fun expandGroup(group: SectionViewHolder<*>) {
        if (!isGroupExpanded(group)) {
            toggleGroup(group)
        }
    }

    // Expands each section whose title contains the TIN's location name and collapses all others,
    // so a location name "Main" would match both "Main" and "Main Street". A null TIN changes
    // nothing, and untitled sections are collapsed because the null-safe contains yields null.
    fun expandGroupFor(tin: TINAccount?) {
        if (tin == null) {
            return
        }
        sectionState.sections.forEach {
            if (it.title?.contains(tin.locationName) == true) {
                expandGroup(it)
            } else {
                collapseGroup(it)
            }
        }
    }

    override fun bindAccountViewHolder(
        holder: AccountRowHolder,
        accountAdapterPosition: Int,
        section: SectionViewHolder<*>?,
        itemRelativePosition: Int
    ) {
        // Assumes a non-null section whose item at this relative position is an Account; otherwise
        // the cast throws.
        val account: Account = section?.items?.get(itemRelativePosition) as Account
        holder.nameView?.text = account.nickName
        holder.nameView?.contentDescription = account.nickName
        holder.acctNoView?.let { view ->
            account.displayPrimaryMemberNumber.let { memberNumber ->
                when {
                    // With account number 1234, a blank member number gives "(*1234)" in the
                    // modern UI and "1234" otherwise, while member number 77 gives "77:1234".
                    memberNumber.isNullOrBlank() -> {
                        view.text = if (isModernUi) {
                            // prefix the account number with a single asterisk
                            "(*${account.displayAccNumber})"
                        } else {
                            account.displayAccNumber
                        }
                    }
                    else -> view.text = "$memberNumber:${account.displayAccNumber}"
                }
                // Copied from the final text so the spoken label matches whichever format was
                // chosen.
                view.contentDescription = view.text
            }
        }
        holder.balanceView?.text = AccountViewUtils.getDisplayBalance(account, role)
        // The listener is replaced on every bind, so a recycled row reports the account it now
        // shows.
        holder.itemView.setOnClickListener(View.OnClickListener {
            accountSelectionDelegate.onAccountSelected(account, role)
        })
    }

    override fun bindTinViewHolder(
        holder: TinRowHolder,
        tinSectionPosition: Int,
        section: SectionViewHolder<*>?
    ) {
        // A missing or untitled section keeps its row but hides it and makes it unclickable.
        if (section == null || TextUtils.isEmpty(section.title)) {
            holder.itemView.visibility = View.GONE
            holder.itemView.isClickable = false
        } else {
            // Every section comes from the constructor's TINAccountGroup mapping, so this cast
            // expects that type.
            holder.tin = (section as TINAccountGroup).tin
            holder.itemView.visibility = View.VISIBLE
            holder.itemView.isClickable = true
            holder.listener = tinSelectionDelegate
            holder.promptView?.visibility = View.GONE
            holder.nameView?.let { view ->
                view.visibility = View.VISIBLE
                view.text = section.title
                view.contentDescription = section.title
            }
        }
    }

    // Inner so it can read the adapter's isModernUi; tin and listener stay null until
    // bindTinViewHolder sets them.
    inner class TinRowHolder(itemView: View) : ExpandableRowHolder(itemView) {
        val rowLayout: ConstraintLayout? =
            itemView.findViewById(R.id.transfer_tin_list_row_layout)
        val nameView: TextView? = itemView.findViewById(R.id.tin_row_name_text_view)
        val promptView: TextView? = itemView.findViewById(R.id.tin_row_select_prompt)
        val arrowView: ImageView? = itemView.findViewById(R.id.tin_row_arrow)

        var tin: TINAccount? = null
        var listener: TinListenerDelegate? = null

        init {
            if (!isModernUi) {
                rowLayout?.setBackgroundResource(R.drawable.bottom_border_transparent_bg)
            }
        }

        /**
         * Rotates the arrow from 180 to 360 degrees about its centre over 300 ms, with fillAfter
         * keeping the final angle; onCollapse plays the reverse.
         */
        override fun onExpand() {
            val rotate = RotateAnimation(
                180f, 360f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f
            )
            rotate.duration = 300
            rotate.fillAfter = true
            arrowView?.animation = rotate
            promptView?.visibility = View.GONE
        }

        override fun onCollapse() {
            val rotate = RotateAnimation(
                360f, 180f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f
            )
            rotate.duration = 300
            rotate.fillAfter = true
            arrowView?.animation = rotate
            // The select prompt shows on a collapsed header only in the legacy UI.
            if (isModernUi) {
                promptView?.visibility = View.GONE
            } else {
                promptView?.visibility = View.VISIBLE
            }
        }

        override fun onClick(v: View) {
            val currentTin = tin
            if (currentTin != null) {
                val accounts = currentTin.accounts
                // Only a TIN with no accounts is reported as selected; either way the click then
                // reaches ExpandableRowHolder.onClick.
                if (accounts == null || accounts.isEmpty()) {
                    listener?.onTinSelected(tin)
                }
            }
            super.onClick(v)
        }
    }

    // Each view is nullable because findViewById returns null when the inflated layout lacks that
    // id.
    class AccountRowHolder(itemView: View) : RowHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.acct_row_name_text_view)
        val acctNoView: TextView? = itemView.findViewById(R.id.acct_row_acctno_text_view)
        val balanceView: TextView? = itemView.findViewById(R.id.acct_row_balance_text_view)
    }

    // Section model for one TIN; its title is the TIN's location name, which expandGroupFor
    // matches against.
    class TINAccountGroup(val tin: TINAccount, private val role: Int) :
        SectionViewHolder<Account> {

        override val title: String?
            get() = tin.locationName

        override val iconUrl: String?
            get() = null

        override val items: List<Account>
            get() {
                // Recomputed on every read, so items and itemCount follow the TIN's current
                // accounts without caching.
                return filteredAccounts
            }

        override val itemCount: Int
            get() {
                return items.size
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires the exact same class, then compares TIN and role; hashCode hashes the same
            // two fields, so equal groups hash alike.
            if (null == other || other::class.java != javaClass) return false
            val that = other as TINAccountGroup
            return tin == that.tin && role == that.role
        }

        override fun hashCode(): Int {
            return Objects.hash(tin, role)
        }

        val filteredAccounts: List<Account>
            get() {
                // A null account list gives an empty section rather than a null one.
                return tin.accounts?.filter {
                    matchesRole(it)
                } ?: emptyList()
            }

        // 100 selects transfer sources, 101 transfer destinations
        fun matchesRole(it: Account) = when (role) {
            // Any other role matches no account, leaving every group empty.
            100 -> it.isTransferFrom
            101 -> it.isTransferTo
            else -> false
        }
    }

}
