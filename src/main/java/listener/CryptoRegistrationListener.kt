package listener

/** What the crypto registration view reports to its screen: signing up, or declining with the prompt's texts. */
interface CryptoRegistrationListener {
    fun onSignup()
    fun onDecline(header: String, text: String, button: String)
}
