/*
 * A LinearLayout subclass that shows a user's accounts in three RecyclerViews (favorites, other,
 * external), plus message views, shimmer placeholders and two text cards. Callers push data
 * through setAccounts, showExternalAccounts, showError and showAccountsMessage. These turn
 * AccountFeatureCardModel lists into AccountsAdapter instances through createAdapter and switch
 * section visibility. The view's own visibility doubles as state: whether the external shimmer is
 * visible decides if the external list or message gets shown, and whether the external grouping
 * row is visible decides if it is set up again or only relabelled. The FeatureFlags external error
 * and loaded flags pick which view the external grouping row toggles when clicked.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cardmodels.AccountsRegDdModel
import cardmodels.ActionLinkModel
import cardmodels.TextCardModel
import com.banking.R
import com.banking.accounts.models.AccountCardModel
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.ui.AccountsMessageModel
import com.banking.bankinglibrary.ui.AccountsMessageModel.AccountsMessageType
import com.banking.bankinglibrary.ui.VerticalIconTitleDescriptionView
import com.banking.bankinglibrary.utils.FeatureFlags
import com.banking.bankinglibrary.utils.ResourceItem
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.AccountsResponseModel.AccountFeatureCardModel
import com.banking.core.models.response.ActionModel
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.LabelModel
import adapters.AccountsAdapter
import bindings.AccountsWidgetBinding
import bindings.GroupingRowBinding
import uimodels.IconTitleIconModel
import viewutils.LayoutUtils
import labels.LabelFormatter

/**
 * AccountsWidget is a custom view that displays account information for a financial institution.
 * It can show different states such as error messages, internal/external accounts, and account details.
 */
class AccountsWidget @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(ctx, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout becomes this view's children. Every field
     * below reads from it, so it has to be declared first, because property initializers run in
     * declaration order.
     */
    private val binding = AccountsWidgetBinding.inflate(LayoutInflater.from(ctx), this, true)

    /**
     * Binding for the collapsible header of the external section. It is passed to
     * setupExternalAccountsGroupingRow and the arrow animation helpers.
     */
    private val externalGroupingRow = binding.externalAccountsLayout.externalAccountsGroupingRow
    private val otherGroupingRow = binding.otherAccountsLayout.otherAccountsGroupingRow

    /**
     * Public so callers can reach the internal and external message views directly;
     * selectMessageView picks between them.
     */
    val internalAccountsMsgView: VerticalIconTitleDescriptionView = binding.verticalIconTitleDescriptionView
    val externalAccountsMsgView: VerticalIconTitleDescriptionView =
        binding.externalAccountsLayout.externalVerticalIconTitleDescriptionView

    private val favoriteAccountsList = binding.favoriteAccountsList
    private val externalAccountsList = binding.externalAccountsLayout.externalAccountsList
    private val otherAccountsList = binding.otherAccountsLayout.otherAccountsList

    private val regDDCardView = binding.regDDTextCardView
    /**
     * Public, unlike regDDCardView, so callers can reach the utility card directly.
     */
    val utilityCardView: TextCardView = binding.utilityCardView

    /**
     * External-accounts shimmer. It starts shimmering as soon as the widget is built, with only
     * the first shimmer layout shown. isLoadingVisible reads its visibility to decide whether
     * later results may replace it.
     */
    private val loadingView = binding.externalAccountsLayout.externalAccountsWidgetLoadingView.apply {
        getAccountsWidgetLoadingView().accountsLoadingViewShimmerLayoutFirst.visibility = VISIBLE
        setSecondShimmerVisibility(false)
        startShimmer()
    }

    init {
        LayoutUtils.setupRecyclerView(favoriteAccountsList, ctx)
        LayoutUtils.setupRecyclerView(externalAccountsList, ctx)
        LayoutUtils.setupRecyclerView(otherAccountsList, ctx)

        // One ConstraintSet is reused for both rows. Each clone overwrites the set with that row's
        // current constraints, so the second row does not inherit the first row's constraints.
        val set = ConstraintSet()
        set.clone(externalGroupingRow.groupingRow)
        LayoutUtils.applyGroupingRowConstraints(set, externalGroupingRow.groupingRow, this)

        set.clone(otherGroupingRow.groupingRow)
        LayoutUtils.applyGroupingRowConstraints(set, otherGroupingRow.groupingRow, this)
    }

    /**
     * Binds only once: after the first call the card is visible, and nothing in this class hides
     * it, so later calls return at the guard. Only the last two corner arguments get the model's
     * radius; the first two stay square. The color is read without a theme.
     */
    fun bindRegDDCard(accountsRegDDModel: AccountsRegDdModel) {
        if (regDDCardView.isVisible) return
        val text = accountsRegDDModel.text
        val textSize = context.resources.getDimension(R.dimen.text_size_md)
        val textColor = context.resources.getColor(R.color.regdd_card_view_text_color, null)
        val cornerRadius = accountsRegDDModel.cornerRadius

        val viewModel = TextCardModel(
            text,
            textSize,
            textColor
        )
        regDDCardView.apply {
            isVisible = true
            bind(viewModel)
            setTextGravity(Gravity.CENTER)
            setCardCornerShapeAppearance(
                0f,
                0f,
                cornerRadius,
                cornerRadius
            )
        }
    }

    /**
     * Uses the same once-only guard as bindRegDDCard. The label is localized with the supported
     * locale and may be null when the action has no label. The card passes the same ActionModel
     * back through the click callback.
     */
    fun bindUtilityCard(
        accountWidgetUtility: ActionModel,
        onAccountWidgetUtilityCardSelected: (ActionModel) -> Unit
    ) {
        if (utilityCardView.isVisible) return
        binding.utilityCardContainer.isVisible = true
        val text = accountWidgetUtility.label?.getStringForLocale(Utils.getSupportedLocale())
        val textSize = context.resources.getDimension(R.dimen.text_size_xmd)

        val viewModel = TextCardModel(
            text,
            textSize,
            BrandingColors.getButtonColor()
        )
        utilityCardView.apply {
            isVisible = true
            bind(viewModel)
            setTextGravity(Gravity.CENTER)
            setCardCornerShapeAppearance(
                0f,
                0f,
                40f,
                40f
            )
            setCardViewOnClickListener(accountWidgetUtility, onAccountWidgetUtilityCardSelected)
        }
    }

    /**
     * Does nothing when no adapter has been set yet, for example before showFavoriteAccounts has
     * run.
     */
    fun notifyFavoriteItemChanged(favoritePosition: Int) {
        favoriteAccountsList.adapter?.notifyItemChanged(favoritePosition)
    }

    fun setFavoriteListVisible(flag: Boolean) {
        favoriteAccountsList.isVisible = flag
    }

    fun notifyOtherItemChanged(otherPosition: Int) {
        otherAccountsList.adapter?.notifyItemChanged(otherPosition)
    }

    /**
     * Plays the 180→360 arrow rotation and shows the row. It does not touch the other-accounts
     * list, so the list keeps whatever visibility it had.
     */
    fun setOtherGroupingVisible(flag: Boolean) {
        if (flag) {
            animateExpand(otherGroupingRow)
            otherGroupingRow.groupingRow.isVisible = true
        } else {
            otherGroupingRow.groupingRow.isVisible = false
        }
    }

    /**
     * Unlike setOtherGroupingVisible, this shows the list together with the row. It plays the
     * 360→180 rotation, which is the rotation toggleGroupingRow plays when a list opens.
     */
    fun setOtherAccountsVisible(flag: Boolean) {
        if (flag) {
            animateCollapse(otherGroupingRow)
            otherGroupingRow.groupingRow.isVisible = true
            otherAccountsList.isVisible = true
        } else {
            otherGroupingRow.groupingRow.isVisible = false
            otherAccountsList.isVisible = false
        }
    }

    /**
     * Flips anyView between VISIBLE and GONE. For example, if the list is visible, the arrow
     * animates 180→360 and the list becomes GONE; if it is GONE or INVISIBLE, the arrow animates
     * 360→180 and the list becomes VISIBLE.
     */
    fun toggleGroupingRow(groupingRow: GroupingRowBinding, anyView: View) {
        var visibility = View.GONE
        if (anyView.isVisible) {
            animateExpand(groupingRow)
        } else {
            visibility = View.VISIBLE
            animateCollapse(groupingRow)
        }
        anyView.visibility = visibility
    }

    fun animateExpand(groupingRow: GroupingRowBinding) {
        val arrowAnimation = createRotateAnimation(180F, 360F)
        groupingRow.groupingRowArrow.startAnimation(arrowAnimation)
    }

    fun animateCollapse(groupingRow: GroupingRowBinding) {
        val arrowAnimation = createRotateAnimation(360F, 180F)
        groupingRow.groupingRowArrow.startAnimation(arrowAnimation)
    }

    /**
     * Wraps each feature card in an AccountCardModel carrying the same grouping and favorites
     * flags, keeping input order. The list is presized to the input, and an empty input gives an
     * empty adapter.
     */
    fun createAdapter(
        featureCardModels: List<AccountFeatureCardModel>,
        groupingVisible: Boolean,
        isFavoritesCard: Boolean,
        onCardSelected: (AccountCardModel) -> Unit,
        onCardLink: (ActionLinkModel) -> Unit,
        onFavIconOptionSelected: (IconTitleIconModel) -> Unit
    ): AccountsAdapter {
        val accounts = ArrayList<AccountCardModel>(featureCardModels.size)
        for (featureCardModel in featureCardModels) {
            accounts.add(
                AccountCardModel(
                    featureCardModel,
                    groupingVisible,
                    isFavoritesCard
                )
            )
        }
        return AccountsAdapter(accounts, onCardSelected, onCardLink, onFavIconOptionSelected)
    }

    /**
     * Rotates about the view's own center (0.5, 0.5 relative to itself) over 300 ms, slowing
     * toward the end. fillAfter keeps the final angle, so the arrow stays turned once the
     * animation ends instead of snapping back.
     */
    fun createRotateAnimation(from: Float, to: Float): RotateAnimation {
        val centerX = .5f
        val centerY = .5f
        val relativeToType = Animation.RELATIVE_TO_SELF
        return RotateAnimation(
            from, to,
            relativeToType, centerX,
            relativeToType, centerY
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 300
            fillAfter = true
        }
    }

    /**
     * The internal view is always made visible. For the external view, the error flag is set first
     * so that a later grouping-row click toggles the message rather than the list. The external
     * view is shown only if the shimmer was still visible; otherwise its visibility stays as it
     * was.
     */
    fun selectMessageView(isInternalAccounts: Boolean): VerticalIconTitleDescriptionView {
        return if (isInternalAccounts) {
            internalAccountsMsgView.apply {
                visibility = View.VISIBLE
            }
        } else {
            FeatureFlags.setExternalAccountsError(true)
            if (isLoadingVisible()) {
                hideLoadingView()
                externalAccountsMsgView.visibility = View.VISIBLE
            }
            externalAccountsMsgView
        }
    }

    /**
     * Checks visibility before hiding, so calling it twice or after the shimmer is already gone
     * changes nothing.
     */
    fun hideLoadingView() {
        if (isLoadingVisible()) {
            loadingView.visibility = GONE
        }
    }

    /**
     * Hides the external list, grouping row and message. It leaves the external shimmer as it is.
     */
    fun hideAccounts() {
        externalAccountsList.visibility = View.GONE
        externalGroupingRow.groupingRow.isVisible = false
        externalAccountsMsgView.visibility = View.GONE
    }

    fun hideInternalLoading() {
        binding.internalAccountsLoadingView.visibility = View.GONE
        binding.internalAccountsLoadingView.stopShimmer()
    }

    /**
     * Clears every internal section: other row and list, favorites and the internal message. The
     * external section and both shimmers are not touched.
     */
    fun hideAllGroups() {
        otherGroupingRow.groupingRow.visibility = GONE
        otherAccountsList.visibility = GONE

        favoriteAccountsList.visibility = GONE
        internalAccountsMsgView.visibility = GONE

    }

    fun isLoadingVisible(): Boolean {
        return loadingView.visibility == VISIBLE
    }

    /**
     * With false, this goes through hideAccounts, which hides the external list, row and message
     * but leaves the shimmer's visibility unchanged.
     */
    fun showLoading(flag: Boolean) {
        if (flag) {
            loadingView.visibility = VISIBLE
            externalAccountsMsgView.visibility = GONE
            externalAccountsList.visibility = GONE
        } else {
            hideAccounts()
        }
    }

    /**
     * Swaps the internal area to its shimmer. showInternalLoading first hides all internal groups.
     */
    fun clearInternalMessage() {
        showInternalLoading()
        internalAccountsMsgView.visibility = GONE
    }

    /**
     * The count line is built from a string resource with accountsCount as its argument. For
     * example, a count of 3 is formatted into accounts_widget_more_label.
     */
    fun setGroupingLabel(
        groupingRow: GroupingRowBinding,
        groupingText: String?,
        accountsCount: Int
    ) {
        groupingRow.groupingRowTitle.text = groupingText
        val labelData =
            Utils.getFormattedString(R.string.accounts_widget_more_label, accountsCount)
        groupingRow.groupingRowCount.text = labelData
    }

    /**
     * Variant for non-external rows: the click handler always toggles accountsView itself.
     */
    fun setupGroupingRow(
        groupingLabel: String?,
        numberOfAccounts: Int,
        groupingRow: GroupingRowBinding,
        accountsView: RecyclerView
    ) {
        setupGroupingRowWithClick(
            groupingLabel,
            numberOfAccounts,
            groupingRow,
            accountsView,
            false
        )
    }


    /**
     * Sets the label, installs a click handler that replaces any earlier one, plays the 180→360
     * arrow rotation and shows the row. The row's target list is not changed here. The external
     * target is chosen at click time, so flag changes made after setup still take effect.
     */
    fun setupGroupingRowWithClick(
        groupingLabel: String?,
        numberOfAccounts: Int,
        groupingRow: GroupingRowBinding,
        accountsView: RecyclerView,
        isExternalGroupingRow: Boolean,
    ) {
        val groupingRowView = groupingRow.groupingRow
        setGroupingLabel(groupingRow, groupingLabel, numberOfAccounts)
        groupingRowView.setOnClickListener {
            // The external row toggles the error message, the loaded list or the loading view
            val anyListView: ViewGroup = if (!isExternalGroupingRow) {
                accountsView
            } else {
                // The error flag takes precedence: if both flags are true, the message view is
                // toggled. With neither flag set, the shimmer is toggled.
                if (FeatureFlags.isExternalAccountsError()) {
                    externalAccountsMsgView
                } else {
                    if (FeatureFlags.isExternalAccountsLoaded()) {
                        externalAccountsList
                    } else {
                        loadingView
                    }
                }
            }
            toggleGroupingRow(groupingRow, anyListView)
        }
        animateExpand(groupingRow)
        groupingRowView.isVisible = true
    }

    /**
     * Shows the favorites list and replaces its adapter on every call. When internal is false, the
     * cards are built as non-favorite cards even though they sit in the favorites list.
     */
    fun showFavoriteAccounts(
        featureCards: List<AccountFeatureCardModel>,
        cardsGrouped: Boolean,
        internal: Boolean,
        onAccountCardSelected: (AccountCardModel) -> Unit,
        onActionLinkSelected: (ActionLinkModel) -> Unit,
        onFavoriteIconSelected: (IconTitleIconModel) -> Unit
    ) {
        favoriteAccountsList.visibility = VISIBLE
        favoriteAccountsList.adapter = createAdapter(
            featureCards,
            cardsGrouped,
            internal,
            onAccountCardSelected,
            onActionLinkSelected,
            onFavoriteIconSelected
        )
    }

    /**
     * Replaces the adapter but does not change the list's visibility. The grouping row click or
     * setOtherAccountsVisible decides whether the list shows.
     */
    fun showOtherAccounts(
        featureCards: List<AccountFeatureCardModel>,
        cardsGrouped: Boolean,
        onAccountCardSelected: (AccountCardModel) -> Unit,
        onActionLinkSelected: (ActionLinkModel) -> Unit,
        onFavoriteIconSelected: (IconTitleIconModel) -> Unit
    ) {
        otherAccountsList.adapter = createAdapter(
            featureCards,
            cardsGrouped,
            false,
            onAccountCardSelected,
            onActionLinkSelected,
            onFavoriteIconSelected
        )
    }

    /**
     * Hides all internal groups before starting the shimmer, so only the placeholder remains in
     * the internal area.
     */
    fun showInternalLoading() {
        hideAllGroups()
        binding.internalAccountsLoadingView.visibility = View.VISIBLE
        binding.internalAccountsLoadingView.startShimmer()
    }

    /**
     * Locks on this widget instance. If the row is already visible, it is only relabelled, and
     * only when isExternalAccounts is true and a label is present; the click handler is not
     * installed again. Otherwise the row is set up for the first time with the label run through
     * LabelFormatter.
     */
    @Synchronized
    fun setupExternalAccountsGroupingRow(
        labelModel: LabelModel?,
        numberOfAccounts: Int,
        isExternalAccounts: Boolean
    ) {

        if (externalGroupingRow.groupingRow.isVisible) {
            if (isExternalAccounts && null != labelModel) {
                setGroupingLabel(
                    externalGroupingRow,
                    labelModel.getStringForLocale(Utils.getSupportedLocale()).toString(),
                    numberOfAccounts
                )
            }
            return
        }
        val groupingText = LabelFormatter.formatLabel(labelModel)
        setupGroupingRowWithClick(
            groupingText,
            numberOfAccounts,
            externalGroupingRow,
            externalAccountsList,
            isExternalGroupingRow = true
        )
    }

    /**
     * An empty external list shows the no-accounts message in the external message view and leaves
     * the adapter unchanged. The list is made visible only when the shimmer was still up. If the
     * shimmer was already hidden, the new adapter is set but the list's visibility stays as it
     * was.
     */
    fun showExternalAccounts(
        accountsResponseModel: AccountsResponseModel,
        onAccountCardSelected: (AccountCardModel) -> Unit,
        onActionLinkSelected: (ActionLinkModel) -> Unit,
        onFavoriteIconSelected: (IconTitleIconModel) -> Unit
    ) {
        if (accountsResponseModel.externalAccounts.isEmpty()) {
            showNoAccounts(
                isInternal = false,
                model = accountsResponseModel
            )
            return
        }

        externalAccountsList.adapter = createAdapter(
            accountsResponseModel.externalAccounts,
            accountsResponseModel.groupingVisible,
            false,
            onAccountCardSelected,
            onActionLinkSelected,
            onFavoriteIconSelected
        )

        if (isLoadingVisible()) {
            hideLoadingView()
            externalAccountsList.visibility = VISIBLE
        }
    }

    /**
     * The internal title is used only when isInternal is true and that id is non-null; otherwise
     * the external title is used. For example, isInternal true with a null internalTitleResId
     * falls back to the external title. A null type gives null titles and the error_icon drawable.
     */
    fun showAccountsMessage(
        isInternal: Boolean, // Determines which message view to show
        accountsMessageModel: AccountsMessageModel,
    ) {
        val titleResId =
            accountsMessageModel.type?.internalTitleResId.takeIf { isInternal }
                ?: accountsMessageModel.type?.externalTitleResId

        val messageView = selectMessageView(isInternal)
        val item = ResourceItem(
            accountsMessageModel.type?.drawableResourceId ?: R.drawable.error_icon,
            titleResId,
            accountsMessageModel.message
        )
        // Applies 40f to the first two corner values only when the model asks for it. When it does
        // not, the view's existing corner shape is left as it is.
        if (accountsMessageModel.hasRoundedTopCorners) {
            messageView.setCardCornerShapeAppearance(
                40f,
                40f,
                0f,
                0f
            )
        }
        messageView.apply {
            bind(item)
        }
        // The content and possibly the size changed, so the view asks to be redrawn and measured
        // again.
        invalidate()
        requestLayout()
    }

    /**
     * A null model changes nothing. If both lists are empty, the internal no-accounts message is
     * shown. If only favorites are empty, the other accounts fill the favorites list as
     * non-favorite cards. If only others are empty, the favorites fill the favorites list. If both
     * have entries, favorites go in the favorites list and a grouping row counting the others (for
     * example 3) is set up above the other-accounts list.
     */
    fun setAccounts(
        model: AccountsResponseModel?,
        onAccountCardSelected: (AccountCardModel) -> Unit,
        onActionLinkSelected: (ActionLinkModel) -> Unit,
        onFavoriteIconSelected: (IconTitleIconModel) -> Unit
    ) {
        model?.let { accountsResponseModel ->
            val otherAccounts = accountsResponseModel.otherAccounts
            val favoriteAccounts = accountsResponseModel.favorites
            val isGroupingVisible: Boolean
            when {
                favoriteAccounts.isEmpty() && otherAccounts.isEmpty() -> showNoAccounts(
                    model = accountsResponseModel
                )

                else -> {
                    isGroupingVisible = accountsResponseModel.groupingVisible
                    when {
                        favoriteAccounts.isEmpty() -> showFavoriteAccounts(
                            otherAccounts,
                            isGroupingVisible,
                            false,
                            onAccountCardSelected,
                            onActionLinkSelected,
                            onFavoriteIconSelected
                        )

                        otherAccounts.isEmpty() -> showFavoriteAccounts(
                            favoriteAccounts,
                            isGroupingVisible,
                            true,
                            onAccountCardSelected,
                            onActionLinkSelected,
                            onFavoriteIconSelected
                        )

                        else -> {
                            showFavoriteAccounts(
                                favoriteAccounts,
                                isGroupingVisible,
                                true,
                                onAccountCardSelected,
                                onActionLinkSelected,
                                onFavoriteIconSelected
                            )

                            setupGroupingRow(
                                accountsResponseModel.groupingLabel?.getStringForLocale(
                                    Utils.getSupportedLocale()
                                )?.toString(),
                                otherAccounts.size,
                                otherGroupingRow,
                                otherAccountsList
                            )
                            showOtherAccounts(
                                otherAccounts,
                                isGroupingVisible,
                                onAccountCardSelected,
                                onActionLinkSelected,
                                onFavoriteIconSelected
                            )
                        }
                    }
                }
            }
            invalidate()
            requestLayout()
        }
    }

    /**
     * Makes sure the external grouping row exists first, with no label and a count of 0. If the
     * row is already visible, this leaves it unchanged. The message always uses the ERROR type's
     * icon and the generic application error string, with the title chosen by internal.
     */
    fun showError(errorResponse: ErrorResponse, internal: Boolean) {
        setupExternalAccountsGroupingRow(
            null,
            0,
            !internal
        )
        val messageView = selectMessageView(internal)
        val type = AccountsMessageType.ERROR
        val internalTitle = type.internalTitleResId
        val externalTitle = type.externalTitleResId
        val titleResId = if (internal) internalTitle else externalTitle
        val item = ResourceItem(
            type.drawableResourceId,
            titleResId,
            resources.getString(R.string.generic_error_message_application)
        )
        messageView.bind(
            item,
            true
        )
        invalidate()
        requestLayout()
    }

    /**
     * isInternal defaults to true, so setAccounts targets the internal message view. The text
     * comes from the model's message label in the supported locale and may be null.
     */
    fun showNoAccounts(
        isInternal: Boolean = true,
        model: AccountsResponseModel
    ) {
        val type = AccountsMessageType.NO_ACCOUNTS
        showAccountsMessage(
            isInternal,
            AccountsMessageModel(
                type,
                model.message?.label?.getStringForLocale(Utils.getSupportedLocale()),
                false
            )
        )
    }

}
