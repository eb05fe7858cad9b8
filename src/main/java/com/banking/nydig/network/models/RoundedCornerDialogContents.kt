package com.banking.nydig.network.models

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.banking.core.ui.dialogs.IconDrawableType

/**
 * What a rounded-corner dialog shows, and the request code its result comes back with. The icon is
 * either a standard [iconDrawableType] or a drawable resource, optionally with its size as a
 * dimension resource. Anything left null is not shown.
 */
data class RoundedCornerDialogContents(
    val requestCode: Int,
    val iconDrawableType: IconDrawableType? = null,
    @DrawableRes val iconDrawableResource: Int? = null,
    @DimenRes val dialogIconSize: Int? = null,
    val title: String? = null,
    val bodyText: String? = null,
    val buttonLabelPrimary: String? = null,
    val buttonLabelSecondary: String? = null,
)
