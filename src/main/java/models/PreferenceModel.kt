package models

/**
 * One account on the account preferences screen as the server serves it: its name, the nickname
 * the user gave it, whether it is shown on the home and its place in the list.
 */
data class PreferenceModel(
    val id: String,
    val name: String,
    var nickname: String?,
    var isVisible: Boolean,
    var sortOrder: Int
)
