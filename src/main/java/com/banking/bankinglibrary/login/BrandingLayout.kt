package com.banking.bankinglibrary.login

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

/**
 * The branding logo line at the foot of the login card: the dark-theme text while the system is in
 * dark theme, the light-theme text otherwise. An empty text draws nothing.
 */
@Composable
fun BrandingLayout(
    darkThemeLogoText: String,
    lightThemeLogoText: String
) {
    val logoText = if (isSystemInDarkTheme()) darkThemeLogoText else lightThemeLogoText
    if (logoText.isEmpty()) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = logoText,
            color = Color(0xFF5B5B5B),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption
        )
    }
}
