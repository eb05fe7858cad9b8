/*
 * Composable that lays out a message of the day as a bold title, a divider and the detail text,
 * with each text padded by the medium spacing token.
 */
package com.banking.bankinglibrary.activities.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import unnamed.RowDivider
import unnamed.SpacingTokens

internal class MessageOfTheDayContent(
    private val messageOfTheDayTitle: String,
    private val messageOfTheDayDetail: String,
) {

    @Composable
    operator fun invoke(
        thisColumn: ColumnScope,
    ) {
        // Title and detail are fixed in the constructor, so showing different text needs a new
        // instance.
        Column {

            // Color.Unspecified leaves the text color to the style or the surrounding content
            // color.
            Text(
                text = messageOfTheDayTitle,
                modifier = Modifier.padding(SpacingTokens.medium),
                color = Color.Unspecified,
                style = MaterialTheme.typography.body1,
                fontWeight = FontWeight.Bold
            )

            RowDivider()

            Text(
                text = messageOfTheDayDetail,
                modifier = Modifier.padding(SpacingTokens.medium),
                color = Color.Unspecified,
                style = MaterialTheme.typography.body1
            )

        }
    }
}
