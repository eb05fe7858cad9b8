package uimodels

/** An account card's favourite star: the account's preference id and the favourite state asked for. */
data class IconTitleIconModel(val preferenceId: String?, val isFavorite: Boolean)
