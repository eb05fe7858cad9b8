/*
 * Hides part of the login text on screen by swapping a run of characters at its start or end for
 * mask characters, with settings read from LoginPageConfiguration through ConfigManager on each
 * filter call. Offsets are passed through unchanged with OffsetMapping.Identity.
 */
package com.banking.bankinglibrary.login

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import config.ConfigManager

class LoginMaskTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {

        // Empty input returns at once, before the configuration is read.
        if (text.length == 0)
            return TransformedText(AnnotatedString(""), OffsetMapping.Identity)

        val configuration = ConfigManager.getConfiguration(LoginPageConfiguration::class.java)
        // Without configuration, up to four "*" characters are applied at the end of the text.
        val maskLength = minOf(configuration?.maskCharactersLength ?: 4, text.length)
        val maskChar = configuration?.maskCharacter ?: "*"
        val isMaskLeading = configuration?.isMaskLeading ?: false

        val maskPrefix = AnnotatedString(maskChar.repeat(maskLength))
        val filteredText: TransformedText
        if (isMaskLeading){
            // Leading mask: "abcdef" with maskLength 4 shows "****ef"; maskLength is capped at
            // text.length, so the start index stays in range.
            val maskText =  AnnotatedString(text.subSequence(maskLength, text.length).toString())
            filteredText = TransformedText(maskPrefix.plus(maskText), OffsetMapping.Identity)
        } else  {
            // Trailing mask: "abcdef" with maskLength 4 shows "ab****".
            val unMaskText =  AnnotatedString(text.subSequence(0, text.length-maskLength).toString())
            filteredText = TransformedText(unMaskText.plus(maskPrefix), OffsetMapping.Identity)
        }

        return filteredText
    }
}
