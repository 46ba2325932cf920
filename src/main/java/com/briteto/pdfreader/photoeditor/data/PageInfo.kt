package com.briteto.pdfreader.photoeditor.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.dispatch.ParcelCreator
import filter.FilterType

/** A scanned page handed to the photo editor: the image, its crop corners and its filter. */
class PageInfo(
    @JvmField val uri: Uri,
    @JvmField val corners: IntArray?,
    @JvmField val filterType: FilterType,
) : Parcelable {

    override fun describeContents(): Int = 0

    // Written in the order ParcelCreator kind 10 reads it back.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeIntArray(corners)
        dest.writeString(filterType.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any?> = ParcelCreator(10)
    }
}
