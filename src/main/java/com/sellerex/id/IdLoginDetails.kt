package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import org.json.JSONObject

/**
 * A login in progress: the email or phone number it is for, whether the account is to be
 * remembered, and whether the PIN has been sent.
 */
data class IdLoginDetails(
    val email: String?,
    val phone: String?,
    val remember: Boolean,
    val loginRequestSent: Boolean
) : KParcelable {

    constructor(json: JSONObject) : this(
        json.optString("email").takeUnless { it.isEmpty() },
        json.optString("phone").takeUnless { it.isEmpty() },
        json.optBoolean("remember"),
        json.optBoolean("loginRequestSent")
    )

    fun toJSONObject(): JSONObject = JSONObject()
        .putOpt("email", email)
        .putOpt("phone", phone)
        .put("remember", remember)
        .put("loginRequestSent", loginRequestSent)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeInt(if (remember) 1 else 0)
        dest.writeInt(if (loginRequestSent) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdLoginDetails> {
            override fun createFromParcel(source: Parcel) =
                IdLoginDetails(source.readString(), source.readString(), source.readInt() != 0, source.readInt() != 0)

            override fun newArray(size: Int): Array<IdLoginDetails?> = arrayOfNulls(size)
        }
    }
}
