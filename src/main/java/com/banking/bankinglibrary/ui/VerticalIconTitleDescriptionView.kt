/*
 * Shows a card with all four corners rounded, holding an icon, a title, an optional description
 * and a retry button. Construction gives the button accent colors and applies the layout
 * constraints. After that, bind fills the views from a ResourceItem and decides whether the button
 * shows. Callers can later reshape the card's corners or pad its inner layout.
 */
package com.banking.bankinglibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.ResourceItem
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import databinding.VerticalIconTitleDescriptionBinding
import extensions.applyLayoutConstraints
import extensions.setCornerSizes

class VerticalIconTitleDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: VerticalIconTitleDescriptionBinding =
        VerticalIconTitleDescriptionBinding.inflate(LayoutInflater.from(context), this, true)
    private val rootCard: MaterialCardView = binding.root
    /**
     * Public so callers can attach their own click handling; bind controls its visibility.
     */
    val tryAgainButton: MaterialButton = binding.tryAgainButton

    init {
        rootCard.setCornerSizes(40f, 40f, 40f, 40f)

        tryAgainButton.let {
            // One color set serves text, ripple and stroke, so all three follow the same accent.
            val colors = ColorConfig.createAccentButtonColors()
            it.setTextColor(colors)
            it.setRippleColor(colors)
            it.setStrokeColor(colors)
        }

        ConstraintSet().apply {
            clone(binding.verticalIconTitleDescriptionLayout)
            applyLayoutConstraints(binding.verticalIconTitleDescriptionLayout, this@VerticalIconTitleDescriptionView)
        }
    }

    fun bind(iconTitleDescriptionModel: ResourceItem, showTryAgain: Boolean = false) {
        binding.let {
            // The drawable becomes the icon view's background, not its image source.
            it.icon.background =
                ContextCompat.getDrawable(context, iconTitleDescriptionModel.drawableResourceId)
            // A null titleResourceId sets the title to null, clearing any earlier title.
            it.title.text =
                iconTitleDescriptionModel.titleResourceId?.let { resId -> Utils.getStringResource(resId) }
            // A null description leaves the text the view already had, unlike the title, which is
            // cleared.
            iconTitleDescriptionModel.description?.also { description ->
                it.description.text = description
            }
            // showTryAgain defaults to false, so callers that omit it hide the button.
            it.tryAgainButton.visibility = if (showTryAgain) View.VISIBLE else View.GONE
        }
    }

    fun setCardCornerShapeAppearance(
        topLeftCornerSize: Float,
        topRightCornerSize: Float,
        bottomLeftCornerSize: Float,
        bottomRightCornerSize: Float,
    ) {
        rootCard.setCornerSizes(
            topLeftCornerSize = topLeftCornerSize,
            topRightCornerSize = topRightCornerSize,
            bottomLeftCornerSize = bottomLeftCornerSize,
            bottomRightCornerSize = bottomRightCornerSize,
        )
    }

    /**
     * Padding is applied to the inner layout, not to this view itself.
     */
    fun setPaddingToRootView(leftPadding: Int, topPadding: Int, rightPadding: Int, bottomPadding: Int) {
        binding.verticalIconTitleDescriptionLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
    }
}
