/*
 * Adapts a list of approval rows into an Android list, drawing one of three row kinds (payments,
 * templates, users) chosen by each row's integer type 0, 1 or 2, with a header view per row.
 * getView reuses a recycled row only when the view holder stored under the R.string.view_holder
 * tag key is of the needed kind; otherwise the matching create method inflates a fresh row and
 * builds its holder, and the matching bind method then fills it. Section names gathered once at
 * construction back the SectionIndexer methods. Approve and decline touches set flags on the row
 * data itself, and the three styling helpers act only when the modern-UI flag is on.
 */
package ui.approval

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import java.math.BigDecimal
import listheaders.DropDownItemSource
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment
import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate
import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import com.banking.bankinglibrary.utils.ApprovalRows
import com.banking.bankinglibrary.utils.DateFormatter
import com.banking.bankinglibrary.utils.Utils
import tracking.AnalyticsTracker
import logging.Logger
import java.util.Locale

/**
 * List of pending approvals list adapter
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class ApprovalListAdapter(context: Context, resource: Int, targets: List<ApprovalRowData>)
    : ArrayAdapter<ApprovalRowData>(context, resource, targets), DropDownItemSource, SectionIndexer {

    /**
     * Nullable copies of the constructor arguments, filled once by initialize; every later read of
     * the rows goes through targets, not the ArrayAdapter's own storage.
     */
    private var context: Context? = null
    /**
     * Set in initialize from the context's layout inflater service; the create methods and
     * getHeaderView inflate through it, so a null here makes them return null views.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Backing rows for getItem and both section lookups; the same list instance is kept, not
     * copied.
     */
    private var targets: List<ApprovalRowData>? = null

    // Field Sections
    private val sections = ArrayList<String>()

    /** Modern UI toggle */
    private val isModernUIEnabled: Boolean = Utils.isAutoEnrollEnabled()
    /**
     * Fetched once per adapter; all modern-UI colours and fonts in the bind and style methods come
     * from this light theme.
     */
    private val theme: BrandingTheme = MUIBrandingManager.getTheme(MUIBrandingManager.PreferredTheme.LIGHT)


    /**
     * Runs after the field initializers above, so sections is already an empty list when
     * initialize appends to it.
     */
    init {
        initialize(context, targets)
    }

    /**
     * Stores the arguments, grabs the inflater and builds sections as a deduplicated list in order
     * of first appearance; for example, rows named "PAYMENTS", "payments" and "Users" yield
     * ["Payments", "Users"]. Rows with a null sectionName add nothing.
     */
    private fun initialize(context: Context?, objects: List<ApprovalRowData>?) {
        this.context = context
        this.targets = objects

        val systemService = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        // The service is cast directly to LayoutInflater; any inflate call afterwards goes through
        // this single instance.
        inflater = (systemService as LayoutInflater)

        // Calculate Tab Section Names List
        targets?.forEach { target ->
            target.sectionName?.let { name ->
                val capitalizedName = capitalize(name)
                // Comparison is on the capitalized form, so names differing only in case collapse
                // into one section.
                if (!sections.contains(capitalizedName)) {
                    sections.add(capitalizedName)
                }
            }
        }
    }

    // Get the required item
    override fun getItem(position: Int): ApprovalRowData {
        // Positions index straight into targets; an index outside 0 until size throws.
        return targets!![position]
    }

    /**
     * Widens the row's own headerId; nothing here derives or checks it.
     */
    override fun getHeaderId(position: Int): Long {
        return getItem(position).headerId.toLong()
    }

    /**
     * Inflates a new header on every call, choosing the modern or classic layout, and ignores any
     * passed convertView for reuse. The header text is picked from the row's type and a shared
     * counter on ApprovalRows.
     */
    override fun getHeaderView(position: Int, convertView: View?, viewGroup: ViewGroup): View? {
        var localConvertView = convertView
        if (isModernUIEnabled) {
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // from any container.
            localConvertView = inflater?.inflate(R.layout.approval_list_header_modern_ui, null)
        } else {
            localConvertView = inflater?.inflate(R.layout.approval_list_header, null)
        }
        //Get Item according to position
        var item: ApprovalRowData = getItem(position)

        //Get TextView Header of listView
        var textView = localConvertView?.findViewById<View>(R.id.approval_info_header) as TextView
        // Stays null for a type other than 0, 1 or 2, which leaves the header text empty.
        var headerString: String? = null

        when (item.type) {
            // payments
            0 -> {
                // Payment rows show the payment_approval string formatted with
                // ApprovalRows.paymentCount, a count held outside this adapter.
                headerString = Utils.getFormattedString(R.string.payment_approval, ApprovalRows.paymentCount)
            }
            // templates
            1 -> {
                // Template rows use the template_approval string with ApprovalRows.templateCount.
                headerString = Utils.getFormattedString(R.string.template_approval, ApprovalRows.templateCount)
            }
            // users
            2 -> {
                // User rows use the user_approval string with ApprovalRows.userCount.
                headerString = Utils.getFormattedString(R.string.user_approval, ApprovalRows.userCount)
            }
        }

        textView.text = headerString
        if (isModernUIEnabled) {
            // Modern headers take the primary text colour and a 700-weight body font, heavier than
            // the 400 weight used for row text.
            textView.setTextColor(theme.textColors.primary)
            textView.typeface = theme.bodyFont.getTypeface(700)
        } else {
            // Classic headers get only a background colour, keeping the layout's own text styling.
            textView.setBackgroundColor(BrandingColors.getSectionHeaderColor())
        }
        return localConvertView
    }

    /**
     * The position is clamped to the item index range [0, item count - 1] before the item is
     * read.
     */
    override fun getSectionForPosition(position: Int): Int {
        // With 5 rows, position 9 becomes 4 and position -2 becomes 0 before the lookup.
        var pos = position
        val itemCount = targets?.size ?: 0

        if (pos >= itemCount) {
            pos = itemCount - 1
        } else if (pos < 0) {
            pos = 0
        }

        // The clamped row decides the section, so any position past the end reports the last row's
        // section.
        val section = getItem(pos)
        // The name is capitalized the same way initialize stored it, so "payments" finds
        // "Payments"; a row with a null sectionName gives indexOf(null), which returns -1.
        val sectionNameIndex = sections.indexOf(section.sectionName?.let { capitalize(it) })

        return sectionNameIndex
    }

    /**
     * Copies sections into a fresh array, in first-appearance order, so section indices match
     * getSectionForPosition and getPositionForSection.
     */
    override fun getSections(): Array<Any> {
        return sections.toArray()
    }

    /**
     * Clamps the section index into the sections range, then returns the position of the first row
     * whose name matches it, or 0 if none matches; with sections ["Payments", "Users"], section 7
     * becomes 1 and maps to the first "Users" row.
     */
    override fun getPositionForSection(section: Int): Int {
        var pos = 0
        var localSection = section
        if (localSection >= sections.size) {
            localSection = sections.size - 1
        } else if (localSection < 0) {
            localSection = 0
        }

        if (targets != null) {
            // Iterate over the list and pick the first approval item with a matching sectionName.
            for (i in targets!!.indices) {
                val item = targets!![i]
                // Matches ignoring case against the raw sectionName, which agrees with the
                // capitalized stored names; "USERS" matches "Users".
                if (sections[localSection].equals(item.sectionName, true)) {
                    pos = i
                    break
                }
            }
        }
        // Stays 0 when targets is null or no row matches, pointing at the top of the list.
        return pos
    }

    /**
     * For each kind, a recycled view is kept only if its holder tag has the right class; a payment
     * row is never rebound as a template row. A type other than 0, 1 or 2 skips both creation and
     * binding.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var localConvertView = convertView
        var currentData: ApprovalRowData = getItem(position)
        val type = currentData.type

        when (type) {
            // payments
            0 -> {
                // Logged on every payment row bind, including scrolling rebinds.
                Logger.log("List of Approval Payment Row with Holder Adapter")

                var holder: PaymentViewHolder?
                if (localConvertView == null || localConvertView.getTag(R.string.view_holder) !is PaymentViewHolder) {
                    // if it's not recycled, initialize some attributes
                    localConvertView = createPaymentRow(localConvertView, parent)
                }
                // Null here only when inflation produced no view, in which case binding is
                // skipped.
                holder = localConvertView?.getTag(R.string.view_holder) as PaymentViewHolder?
                holder?.let {
                    // Unchecked against the data's real class; type 0 is assumed to carry an
                    // ApprovalRowPayment.
                    val paymentDataContainer = currentData as ApprovalRowPayment
                    bindPaymentRow(paymentDataContainer, it)
                }
            }
            // templates
            1 -> {
                Logger.log("List of Approval Template Row with Holder Adapter")

                var holder: TemplateViewHolder?
                if (localConvertView == null || localConvertView.getTag(R.string.view_holder) !is TemplateViewHolder) {
                    // if it's not recycled, initialize some attributes
                    localConvertView = createTemplateRow(localConvertView, parent)
                }
                holder = localConvertView?.getTag(R.string.view_holder) as TemplateViewHolder?
                holder?.let {
                    // Type 1 is assumed to carry an ApprovalRowTemplate.
                    val templateDataContainer = currentData as ApprovalRowTemplate
                    bindTemplateRow(templateDataContainer, it)
                }
            }
            // users
            2 -> {
                Logger.log("List of Approval User Row with Holder Adapter")
                var holder: UserViewHolder?
                if (localConvertView == null || localConvertView.getTag(R.string.view_holder) !is UserViewHolder) {
                    // if it's not recycled, initialize some attributes
                    localConvertView = createUserRow(localConvertView, parent)
                }
                holder = localConvertView?.getTag(R.string.view_holder) as UserViewHolder?
                holder?.let {
                    // Type 2 is assumed to carry an ApprovalRowUser.
                    val userDataContainer = currentData as ApprovalRowUser
                    bindUserRow(userDataContainer, it)
                }
            }
        }
        // Sets the plain tag to the row data; the holder lives under the separate
        // R.string.view_holder key, so the two tags do not overwrite each other.
        localConvertView!!.tag = currentData

        return localConvertView
    }

    /**
     * The passed view is replaced, never reused; the layout follows the modern-UI flag, and
     * inflating with attachToRoot false lets the list attach it itself.
     */
    private fun createPaymentRow(convertView: View?, parent: ViewGroup): View? {
        var localConvertView = convertView
        localConvertView = if (isModernUIEnabled) {
            inflater?.inflate(R.layout.payment_approval_list_row_modern_ui, parent, false)
        } else {
            inflater?.inflate(R.layout.payment_approval_list_row, parent, false)
        }
        if (localConvertView != null) {
            val holder = PaymentViewHolder()

            holder.nameView = localConvertView.findViewById(R.id.payment_info_name) as TextView
            holder.typeView = localConvertView.findViewById(R.id.payment_info_type) as TextView
            holder.achCreditsView = localConvertView.findViewById(R.id.ach_file_credits) as TextView
            holder.achDebitsView = localConvertView.findViewById(R.id.ach_file_debits) as TextView
            holder.dueAmountView = localConvertView.findViewById(R.id.payment_info_due_amount) as TextView
            holder.dueDateView = localConvertView.findViewById(R.id.payment_info_due_date) as TextView
            holder.achDueDateView = localConvertView.findViewById(R.id.ach_info_due_date) as TextView
            // Only one recurring view is looked up per mode, so the other holder field stays null
            // and bindPaymentRow reads only the field for the current mode.
            if (isModernUIEnabled) {
                holder.recurringLayout = localConvertView.findViewById(R.id.recurring_layout) as View
            } else {
                holder.recurringIcon = localConvertView.findViewById(R.id.recurring_ind) as ImageView
            }
            // amountLayout and achLayout are alternatives that bindPaymentRow toggles between;
            // infoLayout is swapped against the approve and decline buttons.
            holder.amountLayout = localConvertView.findViewById(R.id.payment_amt_layout) as View
            holder.achLayout = localConvertView.findViewById(R.id.payment_ach_layout) as View
            holder.infoLayout = localConvertView.findViewById(R.id.payment_info_layout) as View
            holder.declineView = localConvertView.findViewById(R.id.payment_decline_txtview) as TextView
            holder.approveView = localConvertView.findViewById(R.id.payment_approve_txtview) as TextView

            // Keyed tag storage is what getView checks with an is test to decide whether a
            // recycled view can be reused.
            localConvertView.setTag(R.string.view_holder, holder)
        }
        return localConvertView
    }

    /**
     * Template rows have one layout for both UI modes; only the styling calls differ later.
     */
    private fun createTemplateRow(convertView: View?, parent: ViewGroup): View? {
        var localConvertView = convertView
        Logger.log("Creating Template View Holder")
        localConvertView = inflater?.inflate(R.layout.template_approval_list_row, parent, false)
        if (localConvertView != null) {
            val holder = TemplateViewHolder()

            holder.nameView = localConvertView.findViewById(R.id.template_info_name) as TextView
            holder.typeView = localConvertView.findViewById(R.id.template_info_type) as TextView
            holder.accountView = localConvertView.findViewById(R.id.template_info_account_no) as TextView
            holder.headCountView = localConvertView.findViewById(R.id.template_info_head_count) as TextView

            holder.declineView = localConvertView.findViewById(R.id.template_decline_txtview) as TextView
            holder.approveView = localConvertView.findViewById(R.id.template_approve_txtview) as TextView
            holder.layoutView = localConvertView.findViewById(R.id.template_info_layout) as View

            localConvertView.setTag(R.string.view_holder, holder)
        }
        // Null only if the inflater is null, which getView treats as no holder.
        return localConvertView
    }

    /**
     * User rows likewise use a single layout and keep no recurring or amount views.
     */
    private fun createUserRow(convertView: View?, parent: ViewGroup): View? {
        var localConvertView = convertView
        Logger.log("Creating User View Holder")
        localConvertView = inflater?.inflate(R.layout.user_approval_list_row, parent, false)
        if (localConvertView != null) {
            val holder = UserViewHolder()

            holder.nameView = localConvertView.findViewById(R.id.user_info_name) as TextView
            holder.adminView = localConvertView.findViewById(R.id.admin_info_type) as TextView
            holder.declineView = localConvertView.findViewById(R.id.user_decline_txtview) as TextView
            holder.approveView = localConvertView.findViewById(R.id.user_approve_txtview) as TextView
            holder.layoutView = localConvertView.findViewById(R.id.user_info_layout) as View

            // Tagged under the same key as the other kinds, so getView tells the kinds apart only
            // by holder class.
            localConvertView.setTag(R.string.view_holder, holder)
        }
        return localConvertView
    }

    /**
     * Fills a payment row: name and type, a recurring marker, then either the ACH credits and
     * debits block or the single amount block, and finally the pending-state buttons.
     */
    private fun bindPaymentRow(containerObj: ApprovalRowPayment, holder: PaymentViewHolder) {
        Logger.log("Setting Payment Content In View")
        // Unchecked cast; the row's target is assumed to be a Payment.
        val target = containerObj.target as BusinessPaymentApprovalsDataContainer.Payment
        holder.nameView?.let {
            it.text = target.name
            applyPrimaryStyle(it)
        }
        holder.typeView?.let {
            it.text = target.type
            applyMutedStyle(it)
        }
        if (isModernUIEnabled) {
            // Modern rows remove the recurring block entirely with GONE, while classic rows below
            // use INVISIBLE, which keeps the icon's space in the layout.
            holder.recurringLayout?.visibility = if (target.isRecurring) View.VISIBLE else View.GONE
            holder.recurringLayout?.let {
                val recurringLabel = it.findViewById(R.id.recurring_label) as TextView
                recurringLabel.typeface = theme.bodyFont.getTypeface(400)
                recurringLabel.setTextColor(theme.infoColors.main)
            }
        } else {
            holder.recurringIcon?.visibility = if (target.isRecurring) View.VISIBLE else View.INVISIBLE
        }

        if (hasAchActivity(target)) {
            holder.amountLayout?.visibility = View.GONE
            holder.achLayout?.visibility = View.VISIBLE
            holder.achCreditsView?.let {
                // The value becomes a two-decimal dollar string; 1234.5 becomes "$1234.5" and then
                // "$1234.50".
                it.text = padTrailingZero(formatCurrency(target.achFileCredits))
                // Credits pass through styleAmount, so a negative credit gets primary styling and
                // a positive one gets the success colour; debits below always get primary styling.
                styleAmount(it)
            }
            holder.achDebitsView?.let {
                it.text = padTrailingZero(formatCurrency(target.achFileDebits))
                applyPrimaryStyle(it)
            }
            // A null date leaves the field with null text rather than the previous row's date.
            holder.achDueDateView?.text = target.date?.let { DateFormatter.toDisplayDate(it) }
            holder.achDueDateView?.let(::applyMutedStyle)
        }
        else {
            holder.amountLayout?.visibility = View.VISIBLE
            holder.achLayout?.visibility = View.GONE
            // This path uses the shared Utils formatter on the amount's string form instead of the
            // local formatCurrency and padTrailingZero pair.
            holder.dueAmountView?.text = Utils.formatCurrency(target.amount.toString())

            holder.dueDateView?.text = target.date?.let { DateFormatter.toDisplayDate(it) }
            holder.dueAmountView?.let(::styleAmount)
            holder.dueDateView?.let(::applyMutedStyle)
        }

        val declineTextView = holder.declineView
        val approveTextView = holder.approveView
        // Button fonts are set on every bind in modern mode, since recycled views keep whatever
        // was set before.
        if (isModernUIEnabled) {
            declineTextView?.typeface = theme.bodyFont.getTypeface(400)
            approveTextView?.typeface = theme.bodyFont.getTypeface(400)
        }

        // Pending rows show approve and decline and hide the info layout; settled rows do the
        // reverse.
        if (containerObj.isPending) {
            declineTextView?.visibility = View.VISIBLE
            approveTextView?.visibility = View.VISIBLE
            // The listener fires on every touch event reaching the view, such as down and up, not
            // just a completed tap; returning false leaves the event unconsumed so the view's own
            // handling still runs.
            declineTextView?.setOnTouchListener { _, _ -> declineItem(containerObj); false }
            approveTextView?.setOnTouchListener { _, _ -> approveItem(containerObj); false }
            holder.infoLayout?.visibility = View.GONE
        } else {
            declineTextView?.visibility = View.GONE
            approveTextView?.visibility = View.GONE
            // Clearing listeners matters because the view is recycled; a listener left from a
            // pending row would otherwise change an unrelated item.
            declineTextView?.setOnTouchListener(null)
            approveTextView?.setOnTouchListener(null)
            holder.infoLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Fills a template row: name, type, masked account and a recipient-count label, then the same
     * pending-state button logic as payments.
     */
    private fun bindTemplateRow(containerObj: ApprovalRowTemplate, holder: TemplateViewHolder) {
        // Unchecked cast; the row's target is assumed to be a Template.
        val target = containerObj.target as BusinessPaymentApprovalsDataContainer.Template

        holder.nameView?.let {
            it.text = target.name
            applyPrimaryStyle(it)
        }
        holder.typeView?.let {
            it.text = target.type
            applyMutedStyle(it)
        }
        // Cleared first so a recycled view does not keep the previous row's account or count when
        // this row's account or type is null.
        holder.accountView?.text = null
        holder.headCountView?.text = null
        target.account?.let {
            holder.accountView?.text = maskAccount(it)
            holder.accountView?.let(::applyPrimaryStyle)
        }
        target.type?.let {
            // The label depends on the template type; a template of a payroll-like type with 3
            // recipients gets "3 " plus the matching tag plus "s".
            holder.headCountView?.text = getRecipientLabel(it, target.numOfRecipients)
            holder.headCountView?.let(::applyMutedStyle)
        }

        val declineTextView = holder.declineView
        val approveTextView = holder.approveView
        if (isModernUIEnabled) {
            declineTextView?.typeface = theme.bodyFont.getTypeface(400)
            approveTextView?.typeface = theme.bodyFont.getTypeface(400)
        }

        // Same show, hide and listener reset as in bindPaymentRow, applied to layoutView.
        if (containerObj.isPending) {
            declineTextView?.visibility = View.VISIBLE
            approveTextView?.visibility = View.VISIBLE
            declineTextView?.setOnTouchListener { _, _ -> declineItem(containerObj); false }
            approveTextView?.setOnTouchListener { _, _ -> approveItem(containerObj); false }
            holder.layoutView?.visibility = View.GONE
        } else {
            declineTextView?.visibility = View.GONE
            approveTextView?.visibility = View.GONE
            declineTextView?.setOnTouchListener(null)
            approveTextView?.setOnTouchListener(null)
            holder.layoutView?.visibility = View.VISIBLE
        }
    }

    /**
     * Fills a user row with name and admin text, then applies the same pending-state rules as the
     * other kinds.
     */
    private fun bindUserRow(containerObj: ApprovalRowUser, holder: UserViewHolder) {
        // Unchecked cast; the row's target is assumed to be a User.
        val target = containerObj.target as BusinessPaymentApprovalsDataContainer.User
        holder.nameView?.let {
            it.text = target.name
            applyPrimaryStyle(it)
        }
        holder.adminView?.let {
            it.text = target.admin
            applyMutedStyle(it)
        }

        val declineTextView = holder.declineView
        val approveTextView = holder.approveView
        if (isModernUIEnabled) {
            declineTextView?.typeface = theme.bodyFont.getTypeface(400)
            approveTextView?.typeface = theme.bodyFont.getTypeface(400)
        }

        // Held locally; it is hidden while the row is pending and shown once it is not.
        val layout = holder.layoutView
        if (containerObj.isPending) {
            declineTextView?.visibility = View.VISIBLE
            approveTextView?.visibility = View.VISIBLE
            declineTextView?.setOnTouchListener { _, _ -> declineItem(containerObj); false }
            approveTextView?.setOnTouchListener { _, _ -> approveItem(containerObj); false }
            layout?.visibility = View.GONE
        } else {
            declineTextView?.visibility = View.GONE
            approveTextView?.visibility = View.GONE
            declineTextView?.setOnTouchListener(null)
            approveTextView?.setOnTouchListener(null)
            layout?.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps only the text after the last '*' and prefixes one '*', so "XXXX*1234" becomes "*1234";
     * text with no '*' comes back whole with '*' in front.
     */
    private fun maskAccount(customerAcctNo: String): String {
        val resultAcct = customerAcctNo.split("[*]".toRegex()).toTypedArray()
        return "*" + resultAcct[resultAcct.size - 1]
    }

    /**
     * Uses the plain decimal form, so 1234.5 gives "$1234.5" and -3.0 gives "-$3.0". Magnitudes of
     * 10^7 or more are written without exponent, e.g. "$10000000.0".
     */
    private fun formatCurrency(value: Double): String {
        // valueOf goes through the double's string form, and a scale below 1 is raised to 1, so
        // 150.0 stays "150.0" and 1.0E7 becomes "10000000.0".
        val parsedAchCredits = BigDecimal.valueOf(value).let { if (it.scale() < 1) it.setScale(1) else it }.toPlainString()
        // Puts the minus sign ahead of the dollar sign instead of between the sign and the digits.
        return if (parsedAchCredits.startsWith("-")) {
            val magnitudeString = parsedAchCredits.substring(1)
            "-$$magnitudeString"
        } else {
            "$$parsedAchCredits"
        }
    }

    /**
     * Exact comparison with 0.0; credits 0.0 and debits 150.0 counts as ACH activity, and only
     * both being exactly zero selects the plain amount block.
     */
    private fun hasAchActivity(target: BusinessPaymentApprovalsDataContainer.Payment): Boolean {
        return target.achFileCredits != 0.0 || target.achFileDebits != 0.0
    }

    /**
     * Expects formatCurrency output, which always has at least one digit after a '.', so checking
     * the second-to-last character spots a single decimal digit: "$3.5" becomes "$3.50" while
     * "$3.25" is unchanged.
     */
    private fun padTrailingZero(value: String): String {
        if ('.' == value[value.length - 2]) {
            return StringBuilder(value).append("0").toString()
        }
        return value
    }

    /**
     * Builds "count tag", pluralizing only when the count is above 1, so 0 and 1 both use the
     * singular; a type matching none of the branches returns just the count and a trailing space.
     */
    private fun getRecipientLabel(type: String, numOfRecipients: Int): String {
        val lblBuilder = StringBuilder()
        lblBuilder.append(numOfRecipients).append(" ")

        when {
            // Type names come from string resources and compare ignoring case, so label matching
            // follows the app's current resource values.
            Utils.getStringResource(R.string.payroll_type).equals(type, ignoreCase = true) -> {
                lblBuilder.append(Utils.getStringResource(R.string.payroll_recipient_tag))
                if (numOfRecipients > 1) {
                    lblBuilder.append("s")
                }
            }
            Utils.getStringResource(R.string.consumer_type).equals(type, ignoreCase = true) -> {
                lblBuilder.append(Utils.getStringResource(R.string.consumer_recipient_tag))
                if (numOfRecipients > 1) {
                    lblBuilder.append("s")
                }
            }
            Utils.getStringResource(R.string.commercial_type).equals(type, ignoreCase = true) -> {
                lblBuilder.append(Utils.getStringResource(R.string.commercial_recipient_tag))
                if (numOfRecipients > 1) {
                    lblBuilder.append("s")
                }
            }
            Utils.getStringResource(R.string.tax_type).equals(type, ignoreCase = true) -> {
                lblBuilder.append(Utils.getStringResource(R.string.tax_recipient_tag))
                if (numOfRecipients > 1) {
                    lblBuilder.append("s")
                }
            }
            Utils.getStringResource(R.string.child_support_type).equals(type, ignoreCase = true) -> {
                lblBuilder.append(Utils.getStringResource(R.string.child_support_recipient_tag))
                if (numOfRecipients > 1) {
                    lblBuilder.append("s")
                }
            }
            Utils.getStringResource(R.string.web_initiated_type).equals(type, ignoreCase = true) -> {
                lblBuilder.append(Utils.getStringResource(R.string.web_initiated_recipient_tag))
                if (numOfRecipients > 1) {
                    lblBuilder.append("s")
                }
            }
            // Both wire kinds share the domestic wire tags and choose between separate singular
            // and plural resources instead of appending "s".
            Utils.getStringResource(R.string.domestic_wire_type).equals(type, ignoreCase = true)
                    || Utils.getStringResource(R.string.international_wire_type).equals(type, ignoreCase = true) -> {
                if (numOfRecipients > 1) {
                    lblBuilder.append(Utils.getStringResource(R.string.domestic_wire_recipients_tag))
                } else {
                    lblBuilder.append(Utils.getStringResource(R.string.domestic_wire_recipient_tag))
                }
            }
        }

        return lblBuilder.toString()
    }

    /**
     * Logs the decline event even when item is null, then marks the row declined and not approved
     * so the two flags never both end up true.
     */
    private fun declineItem(item: ApprovalRowData?) {
        AnalyticsTracker.logEvent(IfsAppEvent.PENDING_APPROVALS_DECLINE)
        item?.let {
            it.isApproved = false
            it.isDeclined = true
        }
    }

    /**
     * Mirror of declineItem: logs the approve event and sets approved true and declined false on
     * the same row object the list displays.
     */
    private fun approveItem(item: ApprovalRowData?) {
        AnalyticsTracker.logEvent(IfsAppEvent.PENDING_APPROVALS_APPROVE)
        item?.let {
            it.isApproved = true
            it.isDeclined = false
        }
    }

    /**
     * Upper-cases the string's first character and lower-cases the rest
     */
    private fun capitalize(str: String): String {
        // Works on the first char and the rest separately, with the locale-neutral root locale;
        // "PAYMENTS" and "payments" both give "Payments". An empty string has no first char, so
        // indexing it throws.
        return "${str[0]}".uppercase(Locale.ROOT) + str.substring(1).lowercase(Locale.ROOT)
    }

    /**
     * Empty common supertype for the three holder kinds; nothing in this class reads it as that
     * type.
     */
    private abstract class BaseViewHolder

    /**
     * Views cached by createPaymentRow; only one of recurringIcon and recurringLayout is filled,
     * according to the UI mode at creation.
     */
    private class PaymentViewHolder : BaseViewHolder() {
        var nameView: TextView? = null
        var typeView: TextView? = null
        var achCreditsView: TextView? = null
        var achDebitsView: TextView? = null
        var dueAmountView: TextView? = null
        var dueDateView: TextView? = null
        var achDueDateView: TextView? = null
        var recurringIcon: ImageView? = null
        var recurringLayout: View? = null
        var amountLayout: View? = null
        var achLayout: View? = null
        var infoLayout: View? = null
        var approveView: TextView? = null
        var declineView: TextView? = null
    }

    /**
     * Views cached by createTemplateRow; layoutView is the info block swapped against the buttons.
     */
    private class TemplateViewHolder : BaseViewHolder() {
        var nameView: TextView? = null
        var typeView: TextView? = null
        var accountView: TextView? = null
        var headCountView: TextView? = null
        var approveView: TextView? = null
        var declineView: TextView? = null
        var layoutView: View? = null
    }

    /**
     * Views cached by createUserRow, read back by bindUserRow.
     */
    private class UserViewHolder : BaseViewHolder() {
        var nameView: TextView? = null
        var adminView: TextView? = null
        var declineView: TextView? = null
        var approveView: TextView? = null
        var layoutView: View? = null
    }

    /**
     * Chooses colour from the text already set, so it must run after the amount text is assigned;
     * "-$3.00" gets primary styling and "$3.00" gets the success colour.
     */
    private fun styleAmount(textView: TextView) {
        if (!isModernUIEnabled) {
            return
        }
        val amountText = textView.text
        if (amountText.contains('-')) {
            applyPrimaryStyle(textView)
        } else {
            textView.setTextColor(theme.successColors.dark)
            textView.typeface = theme.bodyFont.getTypeface(400)
        }
    }

    /**
     * Primary text colour and 400-weight body font; classic mode keeps the layout's styling.
     */
    private fun applyPrimaryStyle(textView: TextView) {
        if (isModernUIEnabled) {
            textView.setTextColor(theme.textColors.primary)
            textView.typeface = theme.bodyFont.getTypeface(400)
        }
    }

    /**
     * Secondary text colour for supporting text such as types and dates; likewise inactive in
     * classic mode.
     */
    private fun applyMutedStyle(textView: TextView) {
        if (isModernUIEnabled) {
            textView.setTextColor(theme.textColors.secondary)
            textView.typeface = theme.bodyFont.getTypeface(400)
        }
    }
}
