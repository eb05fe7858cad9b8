package com.banking.bankinglibrary.login

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint block for an element of the pre-login screen, linked to the parent.
 */
object PreLoginScreenTopConstraints : (ConstrainScope) -> Unit {
    /**
     * Links three anchors to the parent only; unlike the white-box blocks, nothing here depends on
     * another reference.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
