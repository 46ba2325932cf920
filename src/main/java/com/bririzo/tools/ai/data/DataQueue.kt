/*
 * Holds one queue record that Gson fills from snake_case JSON keys, and lets it travel through an
 * Android Parcel. writeToParcel writes the scalar fields and nests DataX and ValueQueue by calling
 * their own writers inline. CREATOR.createFromParcel reads everything back in the same order, so
 * the two lists must change together.
 */
package com.bririzo.tools.ai.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DataQueue(
    @SerializedName("client_ip")
    val clientIp: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("data")
    val data: DataX,
    @SerializedName("device_id")
    val deviceId: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("ip_server")
    val ipServer: String,
    @SerializedName("process_time")
    val processTime: Double,
    @SerializedName("server_name")
    val serverName: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("type")
    val type: Int,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("value")
    val value: ValueQueue,
    @SerializedName("wait_time")
    val waitTime: Int
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Field order here is the wire format: each read in createFromParcel takes the next value, so
     * a swap or insertion shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clientIp)
        dest.writeString(createdAt)
        // Nested objects are written with no null marker or class name, so DataX.createFromParcel
        // must read exactly the six strings written here.
        data.writeToParcel(dest, flags)
        dest.writeInt(deviceId)
        dest.writeInt(id)
        dest.writeString(ipServer)
        dest.writeDouble(processTime)
        dest.writeString(serverName)
        dest.writeInt(status)
        dest.writeInt(type)
        dest.writeString(updatedAt)
        dest.writeInt(userId)
        value.writeToParcel(dest, flags)
        dest.writeInt(waitTime)
    }


    companion object CREATOR : Parcelable.Creator<DataQueue> {
        override fun createFromParcel(parcel: Parcel): DataQueue {
            // Any string that arrives null makes !! throw NullPointerException instead of building
            // a partial object.
            return DataQueue(
                clientIp = parcel.readString()!!,
                createdAt = parcel.readString()!!,
                data = DataX.createFromParcel(parcel),
                deviceId = parcel.readInt(),
                id = parcel.readInt(),
                ipServer = parcel.readString()!!,
                processTime = parcel.readDouble(),
                serverName = parcel.readString()!!,
                status = parcel.readInt(),
                type = parcel.readInt(),
                updatedAt = parcel.readString()!!,
                userId = parcel.readInt(),
                value = ValueQueue.createFromParcel(parcel),
                waitTime = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<DataQueue?> {
            return arrayOfNulls(size)
        }
    }
}
