/*
 * Holds a drawable resource id with an optional title resource id and description.
 */
package com.banking.bankinglibrary.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class ResourceItem(
    @field:DrawableRes @param:DrawableRes val drawableResourceId: Int,
    @field:StringRes @param:StringRes val titleResourceId: Int?,
    val description: String?,
)
