/*
 * Holds two fixed composable lambdas for the login screen: one draws an empty Text, the other
 * draws the back icon from IconSet in white with the description "Back".
 */
package com.banking.bankinglibrary.activities.fragment

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import icons.IconSet
import iconvectors.backIcon

object ComposableSingletonsLoginFragment {
    val emptyTextLambda: @Composable () -> Unit = {
        Text("")
    }

    val backIconLambda: @Composable () -> Unit = {
        Icon(
            IconSet.backIcon,
            "Back",
            tint = Color.White
        )
    }
}
