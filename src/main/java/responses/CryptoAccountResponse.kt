package responses

import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel

/**
 * Outcome of loading the crypto account: [Empty] before any load.
 */
sealed class CryptoAccountResponse {
    object Empty : CryptoAccountResponse()
    data class Success(val data: CryptoUserAccountResponseModel) : CryptoAccountResponse()
    object Failure : CryptoAccountResponse()
}
