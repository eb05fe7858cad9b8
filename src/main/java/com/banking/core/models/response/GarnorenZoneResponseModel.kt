package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable

/**
 * The offers of one Garnoren zone. A zone with no offers gives an empty list.
 */
data class GarnorenZoneResponseModel(
    val offers: List<GarnorenOfferModel> = emptyList(),
) {
    /**
     * One offer, shown as an HTML card: its markup.
     */
    class GarnorenOfferModel(override val html: String? = null) : HtmlContainer {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(html)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GarnorenOfferModel> {
            override fun createFromParcel(parcel: Parcel): GarnorenOfferModel {
                return GarnorenOfferModel(parcel.readString())
            }

            override fun newArray(size: Int): Array<GarnorenOfferModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
