package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import org.json.JSONObject

/**
 * A registration waiting for its PIN: the email or phone number, and the marketing consent given.
 */
data class IdPendingRegistration(
    val email: String?,
    val phone: String?,
    val acceptMarketing: Boolean
) : KParcelable {

    constructor(json: JSONObject) : this(
        json.optString("email").takeUnless { it.isEmpty() },
        json.optString("phone").takeUnless { it.isEmpty() },
        json.optBoolean("acceptMarketing")
    )

    fun toJSONObject(): JSONObject = JSONObject()
        .putOpt("email", email)
        .putOpt("phone", phone)
        .put("acceptMarketing", acceptMarketing)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeInt(if (acceptMarketing) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdPendingRegistration> {
            override fun createFromParcel(source: Parcel) =
                IdPendingRegistration(source.readString(), source.readString(), source.readInt() != 0)

            override fun newArray(size: Int): Array<IdPendingRegistration?> = arrayOfNulls(size)
        }
    }
}
