/*
 * Holds session-wide data in one process-wide object whose lateinit properties start unset, so any
 * read before something assigns the field throws UninitializedPropertyAccessException. The two
 * getter properties read through to their backing fields and throw the same way.
 */
package app.cache

import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.response.CryptoUserResponseModel
import com.banking.nydig.network.models.response.FeatureConfigsModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel

object SessionCache {
    lateinit var cryptoUser: CryptoUserResponseModel
    lateinit var tradeWidgetConfigsModel: TradingWidgetModel
    lateinit var regWidgetConfigsModel: RegistrationWidgetModel
    lateinit var featureConfigsModel: FeatureConfigsModel
    lateinit var userTradeConfigsModel: UserTradeConfigsModel
    lateinit var cryptoAccounts: CryptoUserAccountResponseModel

    lateinit var regSupportText: String
    lateinit var genericSupportText: String

    lateinit var sellAllCutOffPercentage: String
    lateinit var fiName: String

    val tradeWidgetConfigs get() = tradeWidgetConfigsModel
    val featureConfigs get() = featureConfigsModel

    /**
     * Only these two fields can be checked before reading; callers of the others must know they
     * were assigned first.
     */
    fun hasTradeWidgetConfigs(): Boolean = ::tradeWidgetConfigsModel.isInitialized
    fun hasUserTradeConfigs(): Boolean = ::userTradeConfigsModel.isInitialized
}
