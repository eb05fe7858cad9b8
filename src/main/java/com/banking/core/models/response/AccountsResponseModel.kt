package com.banking.core.models.response

import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

/**
 * The accounts of the signed-in user as the epoxy accounts endpoint returns them: favourites,
 * other and external accounts as feature cards, the utility actions and the labels shown around
 * them. Moshi reads it through [AccountsResponseModelJsonAdapter]; the five properties with
 * default values are the ones that adapter fills from the defaults when their key is absent.
 */
@JsonClass(generateAdapter = true)
data class AccountsResponseModel(
    val label: LabelModel?,
    @field:SerializedName("regdLabel")
    val regDDLabel: LabelModel?,
    val groupingVisible: Boolean = false,
    val groupingLabel: LabelModel?,
    val viewOnlyMode: Boolean?,
    val groupingExternalAcctsLabel: LabelModel?,
    val favorites: List<AccountFeatureCardModel> = emptyList(),
    val otherAccounts: List<AccountFeatureCardModel> = emptyList(),
    val externalAccounts: List<AccountFeatureCardModel> = emptyList(),
    val utilities: List<ActionModel> = emptyList(),
    val mxEnabled: Boolean?,
    val mxUrl: String?,
    val primaryUser: Boolean?,
    val message: MessageModel?,
) {

    /**
     * One account card. [id] identifies the account, [preferenceId] its entry in the user's
     * account preferences (used to mark it favourite), [accountDetails] what the card shows and
     * the app's account containers take.
     */
    data class AccountFeatureCardModel(
        val id: String?,
        val preferenceId: String?,
        val accountDetails: AccountDetailsModel? = null,
        // The card's utility and action navigation items (the React Native home's cards); not read
        // from the accounts response.
        @Transient val utilities: List<Item>? = null,
        @Transient val actions: List<Item>? = null,
    ) {

        /**
         * The account detail parts that the card shows and the mappers to the app's account
         * containers read.
         */
        class AccountDetailsModel(
            val description: String?,
            val category: String?,
            val accountType: String?,
            val currentBalance: String?,
            val availableBalance: String?,
            val accountNumber: AccountNumberModel?,
            val displayFlag: DisplayFlagModel?,
        ) {

            /**
             * The account number in each form the features need.
             */
            data class AccountNumberModel(
                val hostValue: String?,
                val displayValue: String?,
                val billPayValue: String?,
                val pfmValue: String?,
                val plasticCardValue: String?,
                val rdcAccountValue: String?,
                val rawHostValue: String?,
            )

            /**
             * Where the account may appear; a null flag means "not sent".
             */
            data class DisplayFlagModel(
                val summary: Boolean?,
                val transferFrom: Boolean?,
                val transferTo: Boolean?,
                val isHistoryEnabled: Boolean?,
            )

            /**
             * A promotion the host system reports for the account. Dates come as text.
             */
            data class HostPromotion(
                val sequenceNumber: String?,
                val name: String?,
                val balance: String?,
                val rate: String?,
                val type: String?,
                val effectiveDate: String?,
                val expiredDate: String?,
                val terminationDate: String?,
            )
        }
    }

    /**
     * A message to show instead of (or above) the accounts, by its label.
     */
    data class MessageModel(
        val label: LabelModel?,
    )
}
