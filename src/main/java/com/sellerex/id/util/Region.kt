/*
 * Holds a region's display name, code and numeric country code, and can be parcelled. getInitial
 * returns the first character of the name. Outside Finnish, Swedish, Danish and Norwegian locales
 * it reduces that character to its base letter, so accented and plain names share one initial.
 */
package com.sellerex.id.util

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.SupercellId
import java.text.Normalizer

data class Region(val name: String?, val code: String, val countryCode: Int): Parcelable {

    companion object CREATOR : Parcelable.Creator<Region> {
        override fun createFromParcel(parcel: Parcel): Region {
            return Region(parcel)
        }

        override fun newArray(size: Int): Array<Region?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in the order writeToParcel writes. The name may come back null, but the code may not.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readInt())

    fun getInitial(): String {
        var initial = (name as String).substring(0, 1)

        if (!listOf("fi", "sv", "da", "no").contains(SupercellId.getSharedServices().config.locale.language)) {
            // NFD splits a letter from its accent, and substring keeps only the base. For example
            // "Ö" becomes "O" + a combining diaeresis, then "O".
            initial = Normalizer.normalize(initial, Normalizer.Form.NFD).substring(0,1)
        }

        return initial;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeInt(countryCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Region(name=$name, code=$code, countryCode=$countryCode)"
    }

}
