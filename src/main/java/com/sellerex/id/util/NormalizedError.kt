/*
 * Turns an exception or error code into the localization keys for an error dialog's title, text
 * and button, plus an optional placeholder replacement and an in-game code, and carries the result
 * across a Parcel. fromException sends server exceptions to fixed server keys that carry the
 * status code, and passes other API errors on to fromErrorCode by their message. Any other
 * exception is treated as "generic". fromErrorCode logs an analytics event, then falls back to the
 * generic keys when the local assets lack a heading for the code. Parcel writes and reads must
 * keep the same field order.
 */
package com.sellerex.id.util

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import com.sellerex.id.api.ApiServerException

data class NormalizedError(val titleKey: String,
                           val textKey: String,
                           val buttonKey: String,
                           val textReplacement: Pair<String, String>?,
                           val ingameKey: String): KParcelable
{
    // Both replacement strings are always read; the pair exists only when both are present
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString().let { k -> parcel.readString().let { v -> if (k != null && v != null) Pair(k, v) else null } },
        parcel.readString()!!
    )

    // Field order must match the private constructor's reads. Both halves of textReplacement are
    // always written, even as null, so the reader stays aligned.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(titleKey)
        parcel.writeString(textKey)
        parcel.writeString(buttonKey)
        parcel.writeString(textReplacement?.first)
        parcel.writeString(textReplacement?.second)
        parcel.writeString(ingameKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val SERVER_CODE_PATTERN = Regex("""^server_([0-9]+)$""")

        @JvmField
        val CREATOR: Parcelable.Creator<NormalizedError> = object : Parcelable.Creator<NormalizedError> {
            override fun createFromParcel(source: Parcel) = NormalizedError(source)
            override fun newArray(size: Int): Array<NormalizedError?> = arrayOfNulls(size)
        }

        fun fromException(e: Exception): NormalizedError {
            return when (e) {
                is ApiServerException -> {
                    // For status 404 this gives the replacement ("error_code", "404") and the
                    // in-game key "server_404". The text keys are the same for every status.
                    val statusCode = e.statusCode
                    NormalizedError("api_error_server_heading",
                            "api_error_server_description",
                            "api_error_server_btn",
                            Pair("error_code", "$statusCode"),
                            "server_$statusCode")
                }
                is ApiError -> {
                    fromErrorCode(e.message)
                }
                else -> {
                    fromErrorCode("generic")
                }
            }
        }

        fun fromErrorCode(errorCode: String): NormalizedError {
            // Empty or blank codes become "generic" before anything else uses them.
            val realErrorCode = errorCode.takeUnless { it.isBlank() } ?: "generic"
            // Runs on every call and uses the code before the heading fallback, so analytics still
            // sees codes that have no translation.
            SupercellId.getSharedServices().analytics.trackEvent("Error", realErrorCode)

            var normalizedErrorCode = realErrorCode
            // Example: for "timeout" with no "api_error_timeout_heading" asset, all three keys
            // become api_error_generic_*, but the in-game key stays "timeout".
            if (SupercellId.getSharedServices().localAssets.getString("api_error_${realErrorCode}_heading") == null ) {
                normalizedErrorCode = "generic"
            }

            return NormalizedError("api_error_${normalizedErrorCode}_heading",
                    "api_error_${normalizedErrorCode}_description",
                    "api_error_${normalizedErrorCode}_btn",
                    null,
                    realErrorCode)
        }

    }

    override fun toString(): String {
        return "NormalizedError(titleKey=$titleKey, textKey=$textKey, buttonKey=$buttonKey, textReplacement=$textReplacement, ingameKey=$ingameKey)"
    }

}
