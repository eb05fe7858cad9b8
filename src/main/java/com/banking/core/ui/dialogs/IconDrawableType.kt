package com.banking.core.ui.dialogs

import androidx.annotation.DrawableRes

/**
 * The standard icons a rounded-corner dialog shows.
 */
enum class IconDrawableType(@DrawableRes val drawable: Int) {
    INFO_ICON(android.R.drawable.ic_dialog_info),
    ERROR_ICON(android.R.drawable.ic_dialog_alert),
}
