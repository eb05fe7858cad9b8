package com.banking.bankinglibrary.login

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Places innerTextField as the only child of a Row shifted 16 dp left and 4 dp down.
 */
internal class BasicTextFieldUnderlinedContent(private val innerTextField: @Composable () -> Unit) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The negative x moves the row 16 dp left of where its parent puts it. The positive y
        // moves it 4 dp down. The Row keeps its default arrangement (Start) and alignment (Top).
        Row(modifier = Modifier.offset((-16).dp, 4.dp)) {
            // innerTextField is emitted inside the row with no extra wrapping.
            innerTextField()
        }
    }
}
