/*
 * Holds a start and end date and carries them through an Android Parcel as two epoch-millisecond
 * longs, start first and then end. The companion CREATOR reads them back in that same order.
 * Equality and hashing both use the two dates.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import java.util.Date

class IdSeason(
    val start: Date,
    val end: Date
) : KParcelable {
    companion object CREATOR : Parcelable.Creator<IdSeason?> {
        override fun createFromParcel(source: Parcel): IdSeason? {
            // Reads must match the order in writeToParcel; swapping the two reads would silently
            // exchange start and end.
            val startMillis = source.readLong()
            val start = Date(startMillis)

            val endMillis = source.readLong()
            val end = Date(endMillis)

            return IdSeason(start, end)
        }

        override fun newArray(size: Int) = arrayOfNulls<IdSeason>(size)
    }

    override fun toString() = "IdSeason(start=$start, end=$end)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(start.time)
        dest.writeLong(end.time)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?) = this === other || (other is IdSeason && start == other.start && end == other.end)
    /**
     * Combines the two date hashes as 31 * start + end, so seasons that are equal under equals
     * also get equal hashes.
     */
    override fun hashCode(): Int {
        var result = start.hashCode()

        result = 31 * result + end.hashCode()

        return result
    }
}
