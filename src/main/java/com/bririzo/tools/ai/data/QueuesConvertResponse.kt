/*
 * Wraps the DataQueue found under the JSON key "data" and parcels it by delegating entirely to
 * DataQueue, adding no bytes of its own.
 */
package com.bririzo.tools.ai.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QueuesConvertResponse(
    @SerializedName("data")
    val data: DataQueue
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * No length or marker comes before the nested record, so reading starts straight at
     * DataQueue's first string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<QueuesConvertResponse> {
        override fun createFromParcel(parcel: Parcel): QueuesConvertResponse {
            return QueuesConvertResponse(
                data = DataQueue.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<QueuesConvertResponse?> {
            return arrayOfNulls(size)
        }
    }
}
