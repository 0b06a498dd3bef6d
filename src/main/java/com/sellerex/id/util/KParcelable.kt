package com.sellerex.id.util

import android.os.Parcelable

/**
 * A Parcelable written in Kotlin: none of the SDK's parcels carry file descriptors.
 */
interface KParcelable : Parcelable {
    override fun describeContents(): Int = 0
}
