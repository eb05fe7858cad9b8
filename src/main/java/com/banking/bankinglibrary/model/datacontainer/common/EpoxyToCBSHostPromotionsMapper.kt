/*
 * Converts the response's host promotion list into HostPromotions for the account data container.
 * Builder keeps the source list, and build() passes it through mapHostPromotion, which turns each
 * entry into a HostPromotion. Nullable text becomes an empty string. The three dates are
 * normalised by getFormattedDate to the yyyy-MM-dd-hh:mm pattern, or blanked when unreadable.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.banking.bankinglibrary.model.datacontainer.account.HostPromotion
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotions
import com.banking.bankinglibrary.utils.DateFormatter
import com.banking.core.models.response.AccountsResponseModel
import com.google.android.gms.common.util.CollectionUtils
import text.PermissionNames

class EpoxyToCBSHostPromotionsMapper : HostPromotions {

    private constructor() : super()

    class Builder {

        private var hostPromotionModelList: MutableList<AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.HostPromotion>? = null

        constructor(hostPromotionModelList: MutableList<AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.HostPromotion>? = null) {
            this.hostPromotionModelList = hostPromotionModelList
        }

        // Tries MM/dd/yyyy first and rewrites a match into the yyyy-MM-dd-hh:mm pattern. A value
        // that already parses in that target pattern is returned as is. Null, empty, or any other
        // text comes back as an empty string.
        private fun getFormattedDate(date: String?): String {
            // With a String? receiver this call resolves to the private extension declared below,
            // so a null date starts as an empty string.
            var finalDate = date.toString()

            if (PermissionNames.isNotEmpty(finalDate)) {
                val parsedDate = DateFormatter.parseDate(finalDate, "MM/dd/yyyy")
                if (parsedDate != null) {
                    finalDate = DateFormatter.dateDisplayFormat(parsedDate, "yyyy-MM-dd-hh:mm")
                } else if (DateFormatter.parseDate(finalDate, "yyyy-MM-dd-hh:mm") != null) {
                    // DO NOTHING: ALREADY FORMATTED AS REQUIRED

                } else {
                    // DATE IS NOT IN ANY VALID FORMAT: RETURN EMPTY STRING
                    finalDate = ""
                }
            } else {
                finalDate = ""
            }
            return finalDate
        }


        // Keeps the source order, one HostPromotion per entry. A null or empty input yields an
        // empty list rather than null.
        private fun mapHostPromotion(epoxyHostPromotion: MutableList<AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.HostPromotion>?): MutableList<HostPromotion> {

            val mapHostPromotion = mutableListOf<HostPromotion>()

            if (!CollectionUtils.isEmpty(epoxyHostPromotion)) {
                epoxyHostPromotion?.forEach {

                    val promotion = HostPromotion()
                    promotion.sequenceNumber = it.sequenceNumber.toString()
                    promotion.name = it.name.toString()
                    promotion.balance = it.balance.toString()
                    promotion.rate = it.rate.toString()
                    promotion.type = it.type.toString()
                    promotion.effectiveDate = (getFormattedDate(it.effectiveDate))
                    promotion.expiredDate = (getFormattedDate(it.expiredDate))
                    promotion.terminationDate = (getFormattedDate(it.terminationDate))

                    mapHostPromotion.add(promotion)

                }
            }
            return mapHostPromotion
        }

        // Null becomes an empty string instead of "null"
        private fun String?.toString(): String {
            return this ?: ""
        }


        fun build(): EpoxyToCBSHostPromotionsMapper {

            val epoxyHostPromotions = EpoxyToCBSHostPromotionsMapper()

            // A null source list leaves hostPromotions null, while an empty list yields an empty
            // mapped list.
            epoxyHostPromotions.hostPromotions = hostPromotionModelList?.let { list ->
                mapHostPromotion(list)
            }
            return epoxyHostPromotions
        }

    }

}
