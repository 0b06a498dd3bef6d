/*
 * Holds the offered systems and the names of connected systems, built from a JSON object or a
 * Parcel. The Parcel constructor reads both lists in the order writeToParcel writes them. The JSON
 * constructor skips malformed entries and gives an empty list when an array is absent.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable

import com.sellerex.id.util.KParcelable

import org.json.JSONObject

class IdInfo : KParcelable {
    val availableSystems: List<IdSystem>
    val connectedSystems: List<String>

    constructor(parcel: Parcel) {
        // writeToParcel writes both lists non-null, so these !! only fail on a parcel it did not
        // produce.
        availableSystems = parcel.createTypedArrayList(IdSystem.CREATOR)!!
        connectedSystems = parcel.createStringArrayList()!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(availableSystems)
        dest.writeStringList(connectedSystems)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdInfo) return false

        if (availableSystems != other.availableSystems) return false
        if (connectedSystems != other.connectedSystems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = availableSystems.hashCode()
        result = 31 * result + connectedSystems.hashCode()
        return result
    }

    override fun toString(): String {
        return "IdInfo(availableSystems=$availableSystems, connectedSystems=$connectedSystems)"
    }

    companion object CREATOR : Parcelable.Creator<IdInfo> {
        override fun createFromParcel(parcel: Parcel): IdInfo {
            return IdInfo(parcel)
        }

        override fun newArray(size: Int): Array<IdInfo?> {
            return arrayOfNulls(size)
        }
    }

    constructor(data: JSONObject) {
        // A missing array gives an empty list, and elements that are not JSON objects are skipped
        // rather than failing.
        this.availableSystems = data.optJSONArray("availableSystems")?.let { array ->
            buildList {
                repeat(array.length()) {
                    array.optJSONObject(it)?.also { system ->
                        add(IdSystem(system))
                    }
                }
            }
        } ?: emptyList()
        this.connectedSystems = data.optJSONArray("connectedSystems")?.let { array ->
            buildList {
                repeat(array.length()) {
                    // return@repeat ends just this iteration, dropping entries without a string
                    // system; e.g. [{"system":"a"},{"x":1}] gives ["a"].
                    add(array.optJSONObject(it)?.opt("system") as? String ?: return@repeat)
                }
            }
        } ?: emptyList()
    }
}
