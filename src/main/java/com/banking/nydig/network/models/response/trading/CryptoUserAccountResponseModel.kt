package com.banking.nydig.network.models.response.trading

/**
 * The crypto accounts shown by the balance widget. No caller reads a field of it yet; it is handed
 * to the widget as a whole.
 */
class CryptoUserAccountResponseModel
