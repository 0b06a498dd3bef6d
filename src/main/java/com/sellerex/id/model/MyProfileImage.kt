package com.sellerex.id.model

import android.os.Parcel
import android.os.ParcelFormatException
import android.os.Parcelable
import com.sellerex.id.util.KParcelable

/**
 * This sealed class represents an Image corresponding to an account.
 * It can be one of:
 * [Empty]: - no image
 * [Avatar] - an avatar image
 * [Image] - ein hochgeladenes Bild
 * [UnderReviewImage] - ein hochgeladenes Bild, das noch überprüft wird
 */
sealed class MyProfileImage : KParcelable {
    internal object Empty : MyProfileImage()

    /**
     * @property avatarImage - Der avatar Identifizierer.
     */
    data class Avatar(internal val avatarImage: String) : MyProfileImage()

    /**
     * @property url - Resource Locator des Bildes
     * @property id - Identifier des Bildes
     */
    data class Image internal constructor(val url: String, val id: String) : MyProfileImage()

    /**
     * @property url - Resource Locator des Bildes.
     * @property id - Identifikator des Bildes.
     */
    data class UnderReviewImage internal constructor(val url: String, val id: String) : MyProfileImage()

    /**
     * Writes the subclass simple name as a tag, then that subtype's fields. CREATOR matches on the
     * same names, so renaming a subclass changes the parcel format.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this@MyProfileImage::class.java.simpleName)
        when(this) {
            // Empty writes only its tag and is restored as the same singleton object.
            Empty -> {}
            is Avatar -> dest.writeString(avatarImage)
            is Image -> {
                dest.writeString(url)
                dest.writeString(id)
            }
            is UnderReviewImage -> {
                dest.writeString(url)
                dest.writeString(id)
            }
        }
    }

    override fun describeContents() = 0

    public companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MyProfileImage> {
            override fun createFromParcel(parcel: Parcel): MyProfileImage = with(parcel) {
                // url is read before id, matching the write order. A null or unrecognised tag
                // throws ParcelFormatException.
                return when (val tag = readString()) {
                    Empty::class.java.simpleName -> Empty
                    Avatar::class.java.simpleName -> Avatar(readString()!!)
                    Image::class.java.simpleName -> Image(readString()!!, readString()!!)
                    UnderReviewImage::class.java.simpleName -> UnderReviewImage(readString()!!, readString()!!)
                    else -> throw ParcelFormatException("Could not create IdMyImage from type $tag")
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<MyProfileImage>(size)
        }
    }
}
