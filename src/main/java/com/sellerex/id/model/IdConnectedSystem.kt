/*
 * Immutable record of one connected system, built from a JSON object or a Parcel. The JSON
 * constructor requires system and turns absent or wrongly typed optional fields into null. The
 * Parcel constructor reads fields in the exact order writeToParcel writes them, so both must
 * change together.
 */
package com.sellerex.id.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.sellerex.id.util.KParcelable

import org.json.JSONObject

/**
 * readValue below is given a null class loader, and it only reads the boxed Int and Boolean.
 */
@SuppressLint("ParcelClassLoader")
class IdConnectedSystem : KParcelable {

    constructor(jsonObject: JSONObject) {
        system = jsonObject.getString("system")
        username = jsonObject.opt("username") as? String
        progress = jsonObject.optJSONArray("progress")?.let { progressArray ->
            buildList {
                repeat(progressArray.length()) {
                    // Non-string elements become empty strings, so the list keeps the array's
                    // length; e.g. ["a", 3] gives ["a", ""].
                    add(progressArray.opt(it) as? String ?: "")
                }
            }
        }
        // A number parsed as Long or Double, such as 2.5, fails the cast and yields null.
        score = jsonObject.opt("score") as? Int
        seasonPassActive = jsonObject.opt("seasonPassActive") as? Boolean
    }

    val system: String
    val username: String?
    val progress: List<String>?
    val score: Int?
    val seasonPassActive: Boolean?

    constructor(parcel: Parcel) {
        system = parcel.readString()!!
        username = parcel.readString()
        progress = parcel.createStringArrayList()
        // writeValue tags each value with its type, so a null score or flag round-trips as null.
        score = parcel.readValue(null) as? Int
        seasonPassActive = parcel.readValue(null) as? Boolean
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(system)
        dest.writeString(username)
        dest.writeStringList(progress)
        dest.writeValue(score)
        dest.writeValue(seasonPassActive)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdConnectedSystem) return false

        if (system != other.system) return false
        if (username != other.username) return false
        if (progress != other.progress) return false
        if (score != other.score) return false
        if (seasonPassActive != other.seasonPassActive) return false

        return true
    }

    override fun hashCode(): Int {
        var result = system.hashCode()
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (progress?.hashCode() ?: 0)
        result = 31 * result + (score?.hashCode() ?: 0)
        result = 31 * result + (seasonPassActive?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "IdConnectedSystem(game=$system, username=$username, progress=$progress, score=$score, seasonPassActive=$seasonPassActive)"
    }

    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that Android's Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<IdConnectedSystem> {
        override fun createFromParcel(parcel: Parcel): IdConnectedSystem {
            return IdConnectedSystem(parcel)
        }

        override fun newArray(size: Int): Array<IdConnectedSystem?> {
            return arrayOfNulls(size)
        }
    }
}
