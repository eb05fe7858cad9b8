package com.banking.bankinglibrary.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Same four links as [PreLoginScreenWhiteBoxConstraints], declared in a different order, with the
 * second anchor again tied to whiteBox.
 */
class PreLoginScreenWhiteBoxSecondaryConstraints(private val whiteBox: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.f().linkTo(constrainAs.d().e())
        constrainAs.b().linkTo(whiteBox.e())
        constrainAs.e().linkTo(constrainAs.d().d())
        constrainAs.c().linkTo(constrainAs.d().b())
    }
}
