package com.banking.bankinglibrary.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import icons.AppIcons
import vectors.PrimaryIconVector
import vectors.SecondaryIconVector
import vectors.SwitchUserIconVector

/**
 * Each lambda is stored once in this object, so every caller shares the same instance instead of
 * building a new one per composition.
 */
internal object ComposableSingletonsLoginUiComponents {
    /**
     * Primary icon, tinted with the theme's secondary colour.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(
            PrimaryIconVector.get(AppIcons.Solid),
            contentDescription = null,
            modifier = Modifier.size(ButtonDefaults.IconSize),
            tint = MaterialTheme.colors.secondary
        )
    }

    /**
     * No content is emitted here.
     */
    val lambda2: @Composable () -> Unit = {}

    /**
     * Switch-user row: icon, a fixed 6 dp gap, then the label.
     */
    val lambda3: @Composable () -> Unit = {
        // The arrangement and alignment decide how the row places its children.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                SwitchUserIconVector.get(AppIcons.defaultStyle()),
                contentDescription = "",
                tint = Color(0x8A000000)
            )
            // A fixed 6 dp spacer separates the icon from the label.
            Spacer(Modifier.width(6.dp))
            // The label is looked up through Utils.getStringResource on every run of this block
            // and is not cached here.
            val text = Utils.getStringResource(R.string.switch_user)
            Text(
                text = text,
                modifier = Modifier.padding(start = 0.dp),
                color = MaterialTheme.colors.secondary,
                style = MaterialTheme.typography.body2
            )
        }
    }

    val lambda4: @Composable () -> Unit = {
        // Fixed at 22 dp, unlike lambda1, whose size comes from ButtonDefaults.IconSize.
        Icon(
            SecondaryIconVector.get(AppIcons.Solid),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = Color.White
        )
    }
}
