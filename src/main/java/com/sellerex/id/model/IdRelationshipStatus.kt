/*
 * Models the relationship between two users as a sealed hierarchy. Strangers carries no data, and
 * the three acquaintance states each carry a timestamp. `JsonParser` and `CREATOR` both map an
 * uppercase `RelationshipStatus` name onto a subclass. `writeToParcel` finds that name by matching
 * each enum entry's `statusClass` against the runtime class. A parcel holds the status name,
 * followed by an epoch-millisecond long for acquaintance states only.
 */
package com.sellerex.id.model

import accounts.RelationshipStatus
import android.os.Parcel
import android.os.ParcelFormatException
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

sealed class IdRelationshipStatus : KParcelable {
    /**
     * A singleton, so parsing and unparceling always return this same instance.
     */
    object Strangers : IdRelationshipStatus()
    sealed class Acquaintance(val timestamp: Date) : IdRelationshipStatus() {
        class RequestSent(timestamp: Date) : Acquaintance(timestamp)
        class RequestReceived(timestamp: Date) : Acquaintance(timestamp)
        class Friends(timestamp: Date) : Acquaintance(timestamp)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // `first` throws `NoSuchElementException` if no enum entry's `statusClass` equals this
        // subclass.
        dest.writeString(RelationshipStatus.values().first { it.statusClass == javaClass }.name)
        // Only acquaintance states carry a timestamp. The reader reads a long for every state
        // except STRANGER, so both sides must agree.
        if (this is Acquaintance) dest.writeLong(timestamp.time)
    }

    override fun describeContents() = 0

    class JsonParser {
        fun parse(obj: JSONObject): IdRelationshipStatus {
            // Int and Long values both become milliseconds. A missing key, JSON null or any other
            // type leaves `timestamp` null.
            val timestamp = when (val value = obj.opt("timestamp").takeIf { it != JSONObject.NULL }) {
                is Int -> value.toLong()
                is Long -> value
                else -> null
            }?.let { Date(it) }

            // `Locale.ENGLISH` keeps uppercasing independent of the device locale. An unrecognised
            // name makes `valueOf` throw `IllegalArgumentException`, and a missing status makes
            // `getString` throw.
            return when (RelationshipStatus.valueOf(obj.getString("status").uppercase(Locale.ENGLISH))) {
                RelationshipStatus.STRANGER -> Strangers
                // Acquaintance states require a timestamp, so a missing one raises `JSONException`
                // instead of producing a dateless state.
                RelationshipStatus.REQUEST_SENT -> Acquaintance.RequestSent(timestamp ?: throw JSONException("Invalid JSON"))
                RelationshipStatus.REQUEST_RECEIVED -> Acquaintance.RequestReceived(timestamp ?: throw JSONException("Invalid JSON"))
                RelationshipStatus.FRIEND -> Acquaintance.Friends(timestamp ?: throw JSONException("Invalid JSON"))
            }
        }
    }

    companion object {
        @JvmField
        val parser = JsonParser()

        @JvmField
        val CREATOR = object : Parcelable.Creator<IdRelationshipStatus> {
            override fun createFromParcel(parcel: Parcel): IdRelationshipStatus {
                // A null string means the parcel does not hold a status here, and is reported as
                // `ParcelFormatException`.
                val status = parcel.readString()?.let {
                    RelationshipStatus.valueOf(it.uppercase(Locale.ENGLISH))
                } ?: throw ParcelFormatException("Invalid parcel")

                return when (status) {
                    RelationshipStatus.STRANGER -> Strangers
                    RelationshipStatus.REQUEST_SENT -> Acquaintance.RequestSent(Date(parcel.readLong()))
                    RelationshipStatus.REQUEST_RECEIVED -> Acquaintance.RequestReceived(Date(parcel.readLong()))
                    RelationshipStatus.FRIEND -> Acquaintance.Friends(Date(parcel.readLong()))
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<IdRelationshipStatus>(size)
        }
    }
}
