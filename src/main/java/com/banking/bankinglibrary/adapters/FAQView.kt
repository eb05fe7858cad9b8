package com.banking.bankinglibrary.adapters

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of the mobile cash FAQ list: a section header or a question with its answer.
 * Parcelable so the parsed list survives recreation in the saved state.
 */
sealed class FAQView : Parcelable {

    override fun describeContents(): Int = 0

    /** Section title shown above the questions of one section. */
    class Header(val title: String) : FAQView() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
        }

        companion object CREATOR : Parcelable.Creator<Header> {
            override fun createFromParcel(source: Parcel): Header = Header(source.readString().orEmpty())
            override fun newArray(size: Int): Array<Header?> = arrayOfNulls(size)
        }
    }

    /** A question; its answer (content) is shown only while the item is expanded. */
    class Item(val title: String, val content: String, var isExpanded: Boolean) : FAQView() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(content)
            dest.writeInt(if (isExpanded) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(source: Parcel): Item =
                Item(source.readString().orEmpty(), source.readString().orEmpty(), source.readInt() == 1)
            override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
        }
    }
}
