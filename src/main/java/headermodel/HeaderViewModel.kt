package headermodel

/** What the new home's header shows. */
data class HeaderViewModel(val greeting: String)
