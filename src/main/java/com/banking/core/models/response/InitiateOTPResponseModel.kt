/*
 * Holds an institution id, a status string and optional phone-number and email sub-models, and
 * converts them to and from an Android Parcel. Each class's writeToParcel and its
 * CREATOR.createFromParcel must handle fields in exactly the same order, because a Parcel carries
 * no field names. The outer model delegates to the nested models' writeToParcel and CREATOR.
 * PhoneNumberModel in turn delegates to IdModel for each list entry.
 */
package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitiateOTPResponseModel(
    val institutionId: String?,
    val status: String?,
    val validatedPhoneNumbers: PhoneNumberModel?,
    val validatedEmail: EmailModel?
) : BaseResponse(), Parcelable {

    /**
     * The layout is two nullable strings, then for each sub-model an int flag followed by that
     * model's own fields only when the flag is 1; createFromParcel below reads this back in the
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(institutionId)
        parcel.writeString(status)
        // Each optional model is preceded by a presence flag
        if (validatedPhoneNumbers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            validatedPhoneNumbers.writeToParcel(parcel, flags)
        }
        if (validatedEmail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            validatedEmail.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 declares that no file descriptors are among the written contents; every class
     * here does the same.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel form is the list size followed by each IdModel's string, so two ids become int 2,
     * first id, second id.
     */
    data class PhoneNumberModel(var phoneNumber: List<IdModel> = emptyList(), ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(phoneNumber.size)
            for (model in phoneNumber) {
                model.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PhoneNumberModel> {
            override fun createFromParcel(parcel: Parcel): PhoneNumberModel {
                // The count written first tells how many IdModel entries follow; an empty list
                // writes 0, the loop never runs, and an empty list comes back.
                val size = parcel.readInt()
                val list = ArrayList<IdModel>(size)
                var index = 0
                while (index != size) {
                    list.add(IdModel.CREATOR.createFromParcel(parcel))
                    index++
                }
                return PhoneNumberModel(list)
            }

            override fun newArray(size: Int): Array<PhoneNumberModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * EmailModel and IdModel share the same single-string layout, so the parcel alone cannot tell
     * them apart and the reader must know which one comes next.
     */
    data class EmailModel(val id: String?) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<EmailModel> {
            override fun createFromParcel(parcel: Parcel): EmailModel {
                return EmailModel(parcel.readString())
            }

            override fun newArray(size: Int): Array<EmailModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class IdModel(val id: String?) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<IdModel> {
            override fun createFromParcel(parcel: Parcel): IdModel {
                return IdModel(parcel.readString())
            }

            override fun newArray(size: Int): Array<IdModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<InitiateOTPResponseModel> {
        override fun createFromParcel(parcel: Parcel): InitiateOTPResponseModel {
            // Arguments are evaluated left to right, matching the write order; a flag of 0 yields
            // null without consuming more data, and any nonzero flag reads the sub-model, so the
            // two differently written conditions mean the same.
            return InitiateOTPResponseModel(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PhoneNumberModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) EmailModel.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<InitiateOTPResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
