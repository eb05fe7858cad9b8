/*
 * Declares the Retrofit endpoints the app calls on the banking back end: accounts, history, check
 * and deposit images, authentication, branding, recipients, transfers, account preferences,
 * profile switching and crypto. Each method only builds a Call. It runs when the caller executes
 * or enqueues it, and the reply is decoded into the named model by the Retrofit instance's
 * converter. Paths that start with a slash resolve from the host root, the others relative to the
 * base URL's path. Several methods share one path and differ only in query values, body type or
 * headers.
 */
package app.network2

import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.request.BioCatchRequestBody
import com.banking.core.models.request.InitiateOTPRequestBody
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchAuthenticationsRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchInitiationRequestBody
import com.banking.core.models.response.AccountTransactionsModel
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.BioCatchResponseModel
import com.banking.core.models.response.CheckImageResponseModel
import com.banking.core.models.response.DeleteSingleRecipientResponseModel
import com.banking.core.models.response.DepositSlipImageResponseModel
import com.banking.core.models.response.GliaConfig
import com.banking.core.models.response.HomePageResponseModel
import com.banking.core.models.response.InitiateOTPResponseModel
import com.banking.core.models.response.MUIBrandingResponseModel
import com.banking.core.models.response.OndotSessionsResponse
import com.banking.core.models.response.RecipientModel
import com.banking.core.models.response.RecipientsResponseModel
import com.banking.core.models.response.GarnorenZoneResponseModel
import com.banking.core.models.response.SubscriptionsModel
import com.banking.core.models.response.TransferResponseModel
import com.banking.core.models.response.VerifyOTPResponseModel
import com.banking.core.models.response.VerifyTokenResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchAuthenticationsResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchInitiationResponseModel
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.response.CryptoRegistrationResponseModel
import com.banking.nydig.network.models.response.CryptoUserResponseModel
import com.banking.nydig.network.models.response.FeatureConfigsModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import com.banking.nydig.network.models.response.trading.CryptoTransactionModel
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import results.UnitResult

/**
 * Kotlin default argument values here apply only to Kotlin callers; Java callers must pass every
 * parameter themselves.
 */
interface BankingApi {

    /**
     * By default this asks only for the external-accounts section:
     * externalAccountsMobileSection=true and internal=false are sent unless overridden, and
     * crossUserAccounts is always sent.
     */
    @GET("/v1/epoxy/accounts")
    fun getExternalAccounts(
        @Query("crossUserAccounts") crossUserAccounts: String,
        @Query("externalAccountsMobileSection") externalAccountsMobileSection: Boolean = true,
        @Query("internal") internal: Boolean = false,
    ): Call<AccountsResponseModel>

    /**
     * Same endpoint, asking for internal accounts with externalAccountsMobileSection=false and
     * external=false by default; Retrofit leaves out a null includeAccountsHiddenByUser.
     */
    @GET("/v1/epoxy/accounts")
    fun getInternalAccounts(
        @Query("crossUserAccounts") crossUserAccounts: String,
        @Query("externalAccountsMobileSection") externalAccountsMobileSection: Boolean = false,
        @Query("external") external: Boolean = false,
        @Query("includeAccountsHiddenByUser") includeAccountsHiddenByUser: Boolean?
    ): Call<AccountsResponseModel>

    /**
     * Same query as getInternalAccounts, but the no-cache header makes any HTTP cache revalidate
     * with the server instead of returning a stored copy.
     */
    @Headers("Cache-Control: no-cache")
    @GET("/v1/epoxy/accounts")
    fun getUpdatedInternalAccounts(
        @Query("crossUserAccounts") crossUserAccounts: String,
        @Query("externalAccountsMobileSection") externalAccountsMobileSection: Boolean = false,
        @Query("external") external: Boolean = false,
        @Query("includeAccountsHiddenByUser") includeAccountsHiddenByUser: Boolean?
    ): Call<AccountsResponseModel>

    /**
     * All four query values are required and sent as given, so dateRangeStart and dateRangeEnd
     * must already be in the form the server accepts.
     */
    @GET("v1/epoxy/history/transactions")
    fun getAccountTransactions(
        @Query("accountId") accountId: String,
        @Query("locationId") locationId: String,
        @Query("dateRangeStart") dateRangeStart: String,
        @Query("dateRangeEnd") dateRangeEnd: String
    ): Call<AccountTransactionsModel>


    /**
     * Every identifier is a String sent verbatim, including allowAccountsCall.
     */
    @GET("v1/epoxy/deposit/image")
    fun getDepositSlipImage(
        @Query("depositSlipIdentifier") depositSlipIdentifier: String,
        @Query("dateTransaction") dateTransaction: String,
        @Query("accountId") accountId: String,
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Query("fiId") fiId: String,
        @Query("locationId") locationId: String
    ): Call<DepositSlipImageResponseModel>

    /**
     * Same shape as getDepositSlipImage, with checkNumber added.
     */
    @GET("v1/epoxy/check/image")
    fun getCheckImage(
        @Query("checkImageIdentifier") checkImageIdentifier: String,
        @Query("dateTransaction") dateTransaction: String,
        @Query("checkNumber") checkNumber: String,
        @Query("accountId") accountId: String,
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Query("fiId") fiId: String,
        @Query("locationId") locationId: String
    ): Call<CheckImageResponseModel>

    /**
     * The Authorization value is sent exactly as passed, so the caller supplies any scheme prefix;
     * Retrofit rejects a null fiId for a path segment when the call is built.
     */
    @POST("/v3/fis/{fiId}/identity/oauth/clientCredentials")
    fun requestClientCredentials(
        @Header("Authorization") authorization: String,
        @Path("fiId") fiId: String?
    ): Call<VerifyOTPResponseModel>

    /**
     * mfaOperation=INITIATE is fixed in the path string, so each call starts a one-time-passcode
     * flow and the body carries the rest.
     */
    @POST("/v1/authentications?mfaOperation=INITIATE")
    fun initiateOtp(
        @Body body: InitiateOTPRequestBody
    ): Call<InitiateOTPResponseModel>

    @GET("/nxg-ui/v1/aspects")
    fun getAspects(): Call<AspectsResponseModel>

    @GET("/nxg-ui/v1/brandings")
    fun getMuiBranding(): Call<MUIBrandingResponseModel>

    /**
     * type=nativebase is fixed in the URL; the reply decodes into the same model as
     * getMuiBranding.
     */
    @GET("/nxg-ui/v1/default-brandings?type=nativebase")
    fun getDefaultMuiBranding(): Call<MUIBrandingResponseModel>

    /**
     * Relative path, so it is appended to the base URL's path, unlike the slash-rooted ones.
     */
    @GET("v1/verifytoken")
    fun verifyToken(): Call<VerifyTokenResponseModel>

    /**
     * channel, filter and pageType are all required; getGliaConfig reads the same path with its
     * values fixed in the URL.
     */
    @GET("/v1/epoxy/configurations")
    fun getHomePageConfiguration(
        @Query("channel") channel: String,
        @Query("filter") filter: String,
        @Query("pageType") pageType: String
    ): Call<HomePageResponseModel>

    @GET("/v1/epoxy/ondot/sessions")
    fun getOndotSessions(): Call<OndotSessionsResponse>

    // Recipients
    @GET("v1/epoxy/recipients")
    fun getRecipients(): Call<RecipientsResponseModel>

    /**
     * Reuses the recipients path with zone queries; a null maxOffersCount is left out of the URL.
     */
    @GET("v1/epoxy/recipients")
    fun getGarnorenZone(
        @Query("redirect") redirect: String,
        @Query("zoneId") zoneId: String,
        @Query("maxOffersCount") maxOffersCount: Int?
    ): Call<GarnorenZoneResponseModel>


    @GET("v1/epoxy/recipient")
    fun getRecipient(
        @Query("recipientId") recipientId: String
    ): Call<RecipientModel>

    /**
     * recipientId, account number, nickname and last name all travel in the query string, and all
     * four are required.
     */
    @DELETE("v1/epoxy/recipient")
    fun deleteRecipient(
        @Query("recipientId") recipientId: String,
        @Query("recipientAccountNumber") recipientAccountNumber: String,
        @Query("recipientNickname") recipientNickname: String,
        @Query("recipientLastname") recipientLastname: String
    ): Call<DeleteSingleRecipientResponseModel>

    /**
     * A null actionId drops that parameter, while allowAccountsCall is always sent.
     */
    @POST("/v1/epoxy/transfers")
    fun transferMoney(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Query("actionId") actionId: String?,
        @Body body: TransferMoneyRequestBody
    ): Call<TransferResponseModel>

    /**
     * Posts the same body type as transferMoney, but to the fee path, and returns the same
     * response model.
     */
    @POST("/v1/epoxy/transfers/fee")
    fun getTransferFee(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body body: TransferMoneyRequestBody
    ): Call<TransferResponseModel>

    /**
     * Scheduled transfers share one path: POST creates, PUT updates with the same body, GET pages
     * by pageId and DELETE removes by subscriptionId.
     */
    @POST("/v1/epoxy/transfers/scheduledTransfers")
    fun createScheduledTransfer(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body body: ScheduleTransferRequestBody
    ): Call<SubscriptionsModel>

    @GET("v1/epoxy/transfers/scheduledTransfers")
    fun getScheduledTransfers(
        @Query("pageId") pageId: String
    ): Call<SubscriptionsModel>

    @PUT("/v1/epoxy/transfers/scheduledTransfers")
    fun updateScheduledTransfer(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body body: ScheduleTransferRequestBody
    ): Call<SubscriptionsModel>

    /**
     * Only subscriptionId identifies the transfer; the reply decodes into UnitResult rather than a
     * model.
     */
    @DELETE("v1/epoxy/transfers/scheduledTransfers")
    fun deleteScheduledTransfer(
        @Query("subscriptionId") subscriptionId: String
    ): Call<UnitResult>

    // Updating user account preferences
    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountVisibility(
        @Body body: AccountPreferenceUpdateVisibilityRequestBody
    ): Call<EmptyResponseModel>

    /**
     * Shares the PUT path with the visibility, sort-order and favorites updates; only the body
     * type tells the server which preference changes.
     */
    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountNickname(
        @Body body: AccountPreferenceUpdateNicknameRequestBody
    ): Call<EmptyResponseModel>

    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountSortOrder(
        @Body body: AccountPreferenceUpdateSortOrderRequestBody
    ): Call<EmptyResponseModel>

    // Account preferences
    @GET("v1/epoxy/user-account-preferences")
    fun getAccountPreferences(
        @Query("external") external: Boolean,
        @Query("internal") internal: Boolean
    ): Call<AccountPreferencesResponseModel>

    /**
     * Takes no arguments and reads from a separate configuration path.
     */
    @GET("v1/epoxy/user-account-preferences-config")
    fun getAccountPreferencesConfiguration(): Call<AccountPreferencesConfigurationResponseModel>

    /**
     * Fourth PUT to the same preferences path, told apart only by its favorites body.
     */
    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountFavorites(
        @Body body: AccountPreferencesUpdateFavoritesRequestBody
    ): Call<EmptyResponseModel>

    /**
     * Posts to the transfer fee path like getTransferFee, but with redirect and action queries and
     * a BioCatch body, decoded into BioCatchResponseModel.
     */
    @POST("/v1/epoxy/transfers/fee")
    fun submitBioCatchFee(
        @Query("redirect") redirect: String,
        @Query("action") action: String,
        @Body body: BioCatchRequestBody
    ): Call<BioCatchResponseModel>

    // Toggle Profile
    @POST("v2/authentications?type=profile-switch")
    fun initiateProfileSwitch(
        @Body body: UserProfileSwitchInitiationRequestBody
    ): Call<UserProfileSwitchInitiationResponseModel>

    /**
     * type=nonce is fixed in the URL; this posts under v1, whereas initiateProfileSwitch posts
     * under v2.
     */
    @POST("v1/authentications?type=nonce")
    fun getProfileSwitchAuthentications(
        @Body body: UserProfileSwitchAuthenticationsRequestBody
    ): Call<UserProfileSwitchAuthenticationsResponseModel>

    /**
     * forceUpdate is fixed in the URL and Retrofit appends profileAction after it, giving
     * ?forceUpdate=retailProductUserGuid&profileAction= followed by the value; a null fiId is
     * rejected for the path.
     */
    @PUT("v1/fis/{fiId}/businessCustomers/{businessCustomerId}?forceUpdate=retailProductUserGuid")
    fun updateUserProfile(
        @Path("businessCustomerId") businessCustomerId: String,
        @Path("fiId") fiId: String?,
        @Query("profileAction") profileAction: String,
        @Body body: UserProfileRequestBody
    ): Call<UserProfileResponseModel>

    /**
     * All three query values are fixed, so this reads one feature's configuration from the path
     * getHomePageConfiguration uses.
     */
    @GET("/v1/epoxy/configurations?channel=MOBILE&filter=FEATURE&featureAppCode=GLIA")
    fun getGliaConfig(): Call<GliaConfig>

    // Crypto (the partner's trading, through the bank)
    @GET("/v1/epoxy/crypto/feature-configs")
    fun getCryptoFeatureConfigs(): Call<FeatureConfigsModel>

    /** Answers 404 for a user not registered for crypto. */
    @GET("/v1/epoxy/crypto/user")
    fun getCryptoUser(): Call<CryptoUserResponseModel>

    @GET("/v1/epoxy/crypto/trade-widget-configs")
    fun getTradeWidgetConfigs(): Call<TradingWidgetModel>

    @GET("/v1/epoxy/crypto/user-trade-configs")
    fun getUserTradeConfigs(): Call<UserTradeConfigsModel>

    /**
     * accountId is URL-encoded into the path segment by Retrofit.
     */
    @GET("/v1/epoxy/crypto/accounts/{accountId}")
    fun getCryptoAccount(@Path("accountId") accountId: String): Call<CryptoUserAccountResponseModel>

    /**
     * The reply is decoded straight into a List rather than a wrapper model.
     */
    @GET("/v1/epoxy/crypto/accounts/{accountId}/transactions")
    fun getCryptoTransactions(@Path("accountId") accountId: String): Call<List<CryptoTransactionModel>>

    @GET("/v1/epoxy/crypto/registration-widget-configs")
    fun getRegistrationWidgetConfigs(): Call<RegistrationWidgetModel>

    /** Registers the signed-in user for crypto; answers the partner's onboarding page. */
    @POST("/v1/epoxy/crypto/user")
    fun registerCryptoUser(): Call<CryptoRegistrationResponseModel>
}
