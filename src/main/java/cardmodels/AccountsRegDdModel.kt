package cardmodels

/** The Regulation D notice card under the accounts: its text and the radius of its lower corners. */
data class AccountsRegDdModel(val text: String?, val cornerRadius: Float)
