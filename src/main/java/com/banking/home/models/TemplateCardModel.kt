/*
 * Holds a template card's image and click URLs, built from the top or bottom fields of a
 * configuration and passed around as a Parcelable.
 */
package com.banking.home.models

import android.os.Parcel
import android.os.Parcelable
import com.banking.bankinglibrary.model.JSON.userConfiguration.TemplateCardConfiguration

class TemplateCardModel(val imageUrl: String? = null, val clickUrl: String? = null) : Parcelable {
    fun isValid(): Boolean {
        // Both URLs must be present and contain a non-whitespace character; a null or blank value
        // in either one fails.
        return !imageUrl.isNullOrBlank() && !clickUrl.isNullOrBlank()
    }

    companion object {

        public fun fromTopConfiguration(configuration: TemplateCardConfiguration?): TemplateCardModel? {
            // A null configuration yields null instead of a card, while the URLs taken from a
            // present configuration may still be null.
            return configuration?.let {
                TemplateCardModel(
                    configuration.topImageUrl, configuration.topLinkUrl
                )
            }
        }

        public fun fromBottomConfiguration(configuration: TemplateCardConfiguration?): TemplateCardModel? {
            return configuration?.let {
                TemplateCardModel(
                    configuration.bottomImageUrl, configuration.bottomLinkUrl
                )
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TemplateCardModel> = CardCreator()
    }

    override fun describeContents(): Int {
        // Zero, because no file descriptors are written.
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TemplateCardModel) return false

        if (imageUrl != other.imageUrl) return false
        if (clickUrl != other.clickUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for null, so a card with both URLs null hashes to 31
        // * 0 + 0 = 0.
        var result = imageUrl.hashCode()
        result = 31 * result + clickUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "TemplateCardModel(imageUrl=$imageUrl, clickUrl=$clickUrl)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel.
        parcel.writeString(imageUrl)
        parcel.writeString(clickUrl)
    }

    class CardCreator : Parcelable.Creator<TemplateCardModel> {
        override fun createFromParcel(parcel: Parcel): TemplateCardModel {
            return TemplateCardModel(parcel.readString(), parcel.readString())
        }

        override fun newArray(parcel: Int): Array<TemplateCardModel?> {
            return arrayOfNulls(parcel)
        }

    }
}
