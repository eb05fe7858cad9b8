package com.banking.core.models.response

/**
 * An action offered by the accounts response (a utility card or a toolbar action), shown by its
 * label.
 */
data class ActionModel(
    val label: LabelModel?,
)
