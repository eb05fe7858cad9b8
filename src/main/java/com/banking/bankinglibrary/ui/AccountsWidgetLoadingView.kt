/*
 * Shows a loading placeholder of two stacked shimmering cards with a divider between them. The
 * first card has rounded top corners and the second has rounded bottom corners, so together they
 * read as one card. Callers start and stop both shimmers together. They can also hide the second
 * card and the divider to leave a single card.
 */
package com.banking.bankinglibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import databinding.AccountsWidgetLoadingBinding
import extensions.applyLayoutConstraints
import extensions.setCornerSizes

class AccountsWidgetLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: AccountsWidgetLoadingBinding =
        AccountsWidgetLoadingBinding.inflate(LayoutInflater.from(context), this, true)
    private val firstCardView: MaterialCardView = binding.accountsLoadingCardViewFirst
    private val secondCardView: MaterialCardView = binding.accountsLoadingCardViewSecond
    private val firstShimmer: ShimmerFrameLayout = binding.accountsLoadingViewShimmerLayoutFirst
    private val secondShimmer: ShimmerFrameLayout = binding.accountsLoadingViewShimmerLayoutSecond
    private val divider: View = binding.divider

    init {
        // Arguments run top-left, top-right, bottom-left, bottom-right, so 40f rounds only the
        // first card's top and the next line only the second card's bottom.
        firstCardView.setCornerSizes(40f, 40f, 0f, 0f)
        secondCardView.setCornerSizes(0f, 0f, 40f, 40f)

        val constraintSet = ConstraintSet()
        // One ConstraintSet is reused, and each clone replaces its contents before they are
        // applied, so nothing from the first layout carries into the second.
        constraintSet.clone(binding.accountsWidgetLoadingViewLayoutFirst)
        constraintSet.applyLayoutConstraints(binding.accountsWidgetLoadingViewLayoutFirst, this)

        constraintSet.clone(binding.accountsWidgetLoadingViewLayoutSecond)
        constraintSet.applyLayoutConstraints(binding.accountsWidgetLoadingViewLayoutSecond, this)
    }

    fun startShimmer() {
        firstShimmer.startShimmer()
        secondShimmer.startShimmer()
    }

    fun stopShimmer() {
        firstShimmer.stopShimmer()
        secondShimmer.stopShimmer()
    }

    /**
     * Hands out the whole binding, so callers can reach any child view.
     */
    fun getAccountsWidgetLoadingView() = binding

    /**
     * GONE removes the card and divider from layout; this method does not stop the second shimmer.
     */
    fun setSecondShimmerVisibility(isVisible: Boolean) {
        val visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        divider.visibility = visibility
        secondCardView.visibility = visibility
    }
}
