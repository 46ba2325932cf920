/*
 * Carries six string fields of a queued item, mapped by Gson from snake_case keys and flattened
 * into a Parcel as six consecutive strings, which lets DataQueue embed it directly.
 */
package com.bririzo.tools.ai.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DataX(
    @SerializedName("client_original_name")
    val clientOriginalName: String,
    @SerializedName("lang_input")
    val langInput: String,
    @SerializedName("lang_output")
    val langOutput: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("url")
    val url: String
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Fields are written in declaration order, and createFromParcel reads them back in that same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientOriginalName)
        parcel.writeString(langInput)
        parcel.writeString(langOutput)
        parcel.writeString(path)
        parcel.writeString(type)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<DataX> {
        override fun createFromParcel(parcel: Parcel): DataX {
            // Each readString must be non-null; a field Gson left null because its key was absent
            // goes through the parcel as null and makes !! throw here.
            return DataX(
                clientOriginalName = parcel.readString()!!,
                langInput = parcel.readString()!!,
                langOutput = parcel.readString()!!,
                path = parcel.readString()!!,
                type = parcel.readString()!!,
                url = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<DataX?> {
            return arrayOfNulls(size)
        }
    }
}
