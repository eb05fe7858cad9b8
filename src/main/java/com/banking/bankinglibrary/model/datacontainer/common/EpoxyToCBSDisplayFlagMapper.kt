/*
 * Builds a DisplayFlag from a response DisplayFlagModel through the nested Builder. build()
 * creates the object and copies over only the flags the model actually carries. Flags that are
 * null in the model, or a null model, leave DisplayFlag's own defaults untouched.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.banking.bankinglibrary.model.datacontainer.account.DisplayFlag
import com.banking.core.models.response.AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.DisplayFlagModel

class EpoxyToCBSDisplayFlagMapper : DisplayFlag {

    private constructor() : super()

    class Builder {
        private var displayFlagModel: DisplayFlagModel?=null

        constructor(displayFlagModel: DisplayFlagModel? = null) {
            this.displayFlagModel = displayFlagModel
        }

        fun build(): EpoxyToCBSDisplayFlagMapper {
            val epoxyToCBSDisplayFlagMapper = EpoxyToCBSDisplayFlagMapper()
            epoxyToCBSDisplayFlagMapper.apply {
                // Each let runs only for a non-null value, so a missing flag never overwrites the
                // default.
                displayFlagModel?.summary?.let {
                    isSummary = it
                }
                displayFlagModel?.transferFrom?.let {
                    isTransferFrom = it
                }
                displayFlagModel?.transferTo?.let {
                    isTransferTo = it
                }
                displayFlagModel?.isHistoryEnabled?.let {
                    isHistoryEnabled = it
                }
            }
            return epoxyToCBSDisplayFlagMapper
        }

    }
}
