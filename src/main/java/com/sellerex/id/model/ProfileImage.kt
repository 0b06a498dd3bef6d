/*
 * Represents a profile picture as none, an avatar id, or an image URL. A factory builds it from
 * raw strings, from a protocol IdImage, or from a MyProfileImage. Parceling writes the subtype's
 * simple class name as a tag and then that subtype's fields, and createFromParcel switches on the
 * tag. Because of this, renaming a subtype changes the parcel format.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.ParcelFormatException
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import com.sellerex.websocket.proxy.protocol.common.IdImage

public sealed class ProfileImage : KParcelable {

    public object Empty : ProfileImage()

    public data class Avatar(public val avatarImage: String) : ProfileImage()

    public data class Image(@get:JvmName("imageUrl") public val url: String) : ProfileImage()

    /**
     * For avatars this returns the avatar id rather than a URL, and for Empty it returns an empty
     * string.
     */
    public fun getUrl(): String = when (this) {
        is Avatar -> avatarImage
        is Image -> url
        Empty -> ""
    }

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this@ProfileImage::class.java.simpleName)
        when (this) {
            Empty -> {
            }
            is Avatar -> dest.writeString(avatarImage)
            is Image -> dest.writeString(url)
        }
    }

    public override fun describeContents(): Int = 0

    internal class ProfileImageFactory {
        /**
         * A URL takes priority over an avatar. For example, create("a1", "u1") gives Image("u1"),
         * create("a1", null) gives Avatar("a1"), and two nulls give Empty.
         */
        fun create(avatarImage: String?, url: String?) = url?.let { Image(url) }
                ?: avatarImage?.let { Avatar(avatarImage) }
                ?: Empty

        fun fromIdImage(image: IdImage) =
                create(
                        avatarImage = image.avatarImage.takeIf { it.isNotEmpty() },
                        url = image.imageUrl.takeIf { it.isNotEmpty() }
                )

        fun fromMyProfileImage(myImage: MyProfileImage) = when (myImage) {
            is MyProfileImage.Empty -> Empty
            is MyProfileImage.Avatar -> Avatar(myImage.avatarImage)
            is MyProfileImage.Image -> Image(myImage.url)
            is MyProfileImage.UnderReviewImage -> Image(myImage.url)
        }
    }

    internal companion object {
        val factory = ProfileImageFactory()
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileImage> {
            override fun createFromParcel(parcel: Parcel): ProfileImage = with(parcel) {
                return when (val tag = readString()) {
                    Empty::class.java.simpleName -> Empty
                    Avatar::class.java.simpleName -> Avatar(readString()!!)
                    Image::class.java.simpleName -> Image(readString()!!)
                    else -> throw ParcelFormatException("Could not create IdImage from type $tag")
                }
            }

            override fun newArray(size: Int): Array<ProfileImage?> = arrayOfNulls(size)
        }
    }
}
