/*
 * Draws the label text in the given color at 12 sp semibold. It is shifted 16 dp up and 16 dp left
 * of where its parent places it. The instance is itself a composable lambda, so it can fill any
 * slot that takes a () -> Unit composable.
 */
package com.banking.bankinglibrary.login

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class BasicTextFieldUnderlinedLabel(private val labelTextColor: Color, private val labelText: String) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only color, font size, font weight and line height are set; the rest are defaults.
        val style = TextStyle(
            color = labelTextColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 12.sp
        )

        // Both offsets are negative, so the label moves up and left. The zero start padding adds
        // no space and leaves the offset unchanged.
        val modifier = Modifier.offset((-16).dp, (-16).dp).padding(start = 0.dp)

        // The explicit color argument matches the style's color, so both paths yield the same
        // tint.
        Text(
            text = labelText,
            modifier = modifier,
            color = labelTextColor,
            style = style
        )
    }
}
