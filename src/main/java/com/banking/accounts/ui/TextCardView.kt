/*
 * A MaterialCardView that shows one TextView, created and added to itself at construction. bind
 * copies a TextCardModel's text, size and colour into it, while gravity and corner shape are set
 * apart. A tap can hand a chosen model to a callback.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import cardmodels.TextCardModel
import com.google.android.material.card.MaterialCardView
import extensions.setCornerSizes

/** A card with one text (the accounts widget's Regulation D notice and utility card). */
class TextCardView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
) : MaterialCardView(ctx, attrs) {
    private val textView = TextView(ctx).also { addView(it) }

    fun bind(model: TextCardModel) {
        textView.text = model.text
        // The size is applied in raw pixels, so model.textSize must already be in px. For example,
        // 42f stays 42 pixels at every screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.textSize)
        textView.setTextColor(model.textColor)
    }

    fun setTextGravity(gravity: Int) {
        textView.gravity = gravity
    }

    fun setCardCornerShapeAppearance(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) =
        setCornerSizes(topLeft, topRight, bottomLeft, bottomRight)

    /** A tap hands the card's model on. */
    fun <T> setCardViewOnClickListener(model: T, onClick: (T) -> Unit) = setOnClickListener { onClick(model) }
}
