package extensions

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.card.MaterialCardView

/** Applies the set, cloned from [layout], back to it once it sits in [parent]. */
fun ConstraintSet.applyLayoutConstraints(layout: ConstraintLayout, parent: ViewGroup) {
    applyTo(layout)
    parent.requestLayout()
}

/** Rounds each corner of the card by its own size (px). */
fun MaterialCardView.setCornerSizes(
    topLeftCornerSize: Float,
    topRightCornerSize: Float,
    bottomLeftCornerSize: Float,
    bottomRightCornerSize: Float,
) {
    shapeAppearanceModel = shapeAppearanceModel.toBuilder()
        .setTopLeftCornerSize(topLeftCornerSize)
        .setTopRightCornerSize(topRightCornerSize)
        .setBottomLeftCornerSize(bottomLeftCornerSize)
        .setBottomRightCornerSize(bottomRightCornerSize)
        .build()
}
