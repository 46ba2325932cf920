/*
 * Holds the single content string of a queue entry, read by Gson from "content" and parcelled as
 * one string inside DataQueue.
 */
package com.bririzo.tools.ai.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ValueQueue(
    @SerializedName("content")
    val content: String
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
    }

    companion object CREATOR : Parcelable.Creator<ValueQueue> {
        override fun createFromParcel(parcel: Parcel): ValueQueue {
            // A null content read from the parcel throws through !! rather than producing an empty
            // value.
            return ValueQueue(
                content = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ValueQueue?> {
            return arrayOfNulls(size)
        }
    }
}
