/*
 * A compound card view that inflates its own layout into itself and shows an icon, optional
 * message text and a background colour taken from an IconMessageModel. The init block clones the
 * inflated layout's constraints and passes them to constrainToParent with this view. Callers
 * choose setIconMessage or setIconMessageHidingDivider, and setVerticalDividerColor recolours the
 * divider.
 */
package com.banking.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import databinding.IconMessageViewBinding
import layout.constrainToParent
import models.IconMessageModel

class IconMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Passing true attaches the inflated views as children of this layout, and the binding is
     * built before init reads it.
     */
    private val binding: IconMessageViewBinding = IconMessageViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        ConstraintSet().apply {
            clone(binding.iconMessageLayout)
            constrainToParent(binding.iconMessageLayout, this@IconMessageView)
        }
    }

    fun setIconMessageHidingDivider(iconMessageModel: IconMessageModel) {
        // Nothing in this class sets the divider visible again, so it stays hidden even if
        // setIconMessage is called later.
        binding.verticalDivider.visibility = View.GONE
        binding.icon.setBackgroundResource(iconMessageModel.icon)
        // A null message leaves the previous text on screen rather than clearing it.
        iconMessageModel.message?.let { binding.messageText.setText(it) }
        binding.root.setCardBackgroundColor(ContextCompat.getColor(context, iconMessageModel.backgroundColor))
    }

    fun setIconMessage(iconMessageModel: IconMessageModel) {
        binding.icon.setBackgroundResource(iconMessageModel.icon)
        iconMessageModel.message?.let { binding.messageText.setText(it) }
        binding.root.setCardBackgroundColor(ContextCompat.getColor(context, iconMessageModel.backgroundColor))
    }

    /**
     * Expects a colour resource id, which is resolved here to a colour int.
     */
    fun setVerticalDividerColor(@ColorRes color: Int) {
        val colorInt = ContextCompat.getColor(context, color)
        binding.verticalDivider.setBackgroundColor(colorInt)
    }
}
