package models

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What an IconMessageView shows: the icon drawable, the message (null keeps the text already
 * shown) and the card's background colour, all as resource ids.
 */
data class IconMessageModel(
    @DrawableRes val icon: Int,
    @StringRes val message: Int?,
    @ColorRes val backgroundColor: Int
)
