/*
 * Pairs a system name with an optional username, built from JSON or from a Parcel. writeToParcel
 * and the Parcel constructor must keep the same field order, system then username. Equality and
 * hashing cover both fields.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable

import com.sellerex.id.util.KParcelable

import org.json.JSONObject

class IdPresenceStatus : KParcelable {

    val system: String
    val username: String?

    constructor(parcel: Parcel) {
        // !! holds because writeToParcel writes the non-null system first.
        system = parcel.readString()!!
        username = parcel.readString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(system)
        dest.writeString(username)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdPresenceStatus) return false

        if (system != other.system) return false
        if (username != other.username) return false

        return true
    }

    override fun hashCode(): Int {
        var result = system.hashCode()
        result = 31 * result + (username?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "IdPresenceStatus(system=$system, username=$username)"
    }

    companion object CREATOR : Parcelable.Creator<IdPresenceStatus> {
        override fun createFromParcel(parcel: Parcel): IdPresenceStatus {
            return IdPresenceStatus(parcel)
        }

        override fun newArray(size: Int): Array<IdPresenceStatus?> {
            return arrayOfNulls(size)
        }
    }

    constructor(jsonObject: JSONObject) {
        // getString throws JSONException when system is missing, while a non-string username
        // becomes null.
        system = jsonObject.getString("system")
        username = jsonObject.opt("username") as? String
    }
}
