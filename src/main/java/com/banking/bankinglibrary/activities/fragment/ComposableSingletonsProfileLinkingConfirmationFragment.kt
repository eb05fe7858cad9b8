/*
 * Holds three fixed button-content lambdas for the profile-linking confirmation screen, and each
 * draws one Text inside a RowScope. The first two share one style: size16 text in the brand
 * secondary color, limited to one line and ending in an ellipsis. The third draws the home title
 * with the theme's button typography and a color built from BrandingLookup.
 */
package com.banking.bankinglibrary.activities.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.banking.bankinglibrary.R
import unnamed.BrandingLookup
import unnamed.SizeTokens
import unnamed.getBrandSecondaryColor
import unnamed.toColor

object ComposableSingletonsProfileLinkingConfirmationFragment {
    val unifiedAccountsButtonLambda: @Composable RowScope.() -> Unit = {
        val title: String = stringResource(R.string.personal_profile_link_confirmation_unified_accounts_summary_btn_title)
        val size16: TextUnit = SizeTokens.size16
        val brandSecondaryColor: Color = getBrandSecondaryColor
        Text(
            title,
            color = brandSecondaryColor,
            fontSize = size16,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * The styling matches unifiedAccountsButtonLambda and only the string resource differs, so a
     * style change has to be made in both lambdas.
     */
    val homeButtonLambda: @Composable RowScope.() -> Unit = {
        val title: String = stringResource(R.string.personal_profile_link_confirmation_home_btn_title)
        val size16: TextUnit = SizeTokens.size16
        val brandSecondaryColor: Color = getBrandSecondaryColor
        Text(
            title,
            color = brandSecondaryColor,
            fontSize = size16,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * No maxLines or overflow is set here, so unlike the two lambdas above, a long title can wrap.
     * A new BrandingLookup is created each time this content runs.
     */
    val outlinedHomeButtonLambda: @Composable RowScope.() -> Unit = {
        val title: String = stringResource(R.string.personal_profile_link_confirmation_home_btn_title)
        val size16: TextUnit = SizeTokens.size16
        val color: Color = BrandingLookup().brandingValue().toColor()
        Text(
            title,
            color = color,
            fontSize = size16,
            style = MaterialTheme.typography.button
        )
    }
}
