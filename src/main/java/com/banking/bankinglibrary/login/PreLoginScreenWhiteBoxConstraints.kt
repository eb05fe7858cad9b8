package com.banking.bankinglibrary.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraint block for an element of the pre-login screen, linked to the parent and to [whiteBox].
 */
class PreLoginScreenWhiteBoxConstraints(private val whiteBox: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Three anchors are tied to the parent and the last to [whiteBox]; the secondary block links
     * the same anchors.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top
            .linkTo(constrainAs.parent.top)
        constrainAs.start
            .linkTo(constrainAs.parent.start)
        constrainAs.end
            .linkTo(constrainAs.parent.end)
        constrainAs.bottom
            .linkTo(whiteBox.top)
    }
}
