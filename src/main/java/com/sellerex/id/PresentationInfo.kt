/*
 * A sealed family of Parcelable variants: seven singleton objects that carry no data, and three
 * classes (PublicProfile, Chat, InviteToPlay) that carry strings or profile fields. Each variant
 * writes its own fields in writeToParcel, and its CREATOR reads them back in the same order, so
 * the two lists must be kept in step. Each object variant writes nothing, and its creator hands
 * back the same singleton, so after unparcelling it still compares identical.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.widget.FragmentArgs
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.KParcelable

sealed class PresentationInfo : KParcelable {
    /**
     * Final and fixed at 0, so no variant can report special contents such as file descriptors.
     */
    final override fun describeContents(): Int {
        return 0
    }

    /**
     * The image is non-null. If none is read back, the creator substitutes ProfileImage.Empty.
     */
    class PublicProfile(val userId: String?,
                        val socialAccount: IdSocialAccount?,
                        val displayName: String?,
                        val image: ProfileImage,
                        val token: String?)
        : PresentationInfo() {
        /**
         * Field order is userId, social account, displayName, image, token. createFromParcel must
         * consume them in exactly this order because a Parcel is read sequentially.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(userId)
            // readSocialAccount must read back exactly what writeSocialAccount writes here, or
            // every later field is misread.
            FragmentArgs.writeSocialAccount(dest, socialAccount)
            dest.writeString(displayName)
            dest.writeParcelable(image, flags)
            dest.writeString(token)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PublicProfile> {
                override fun createFromParcel(source: Parcel): PublicProfile = PublicProfile(
                        source.readString(),
                        FragmentArgs.readSocialAccount(source),
                        source.readString(),
                        source.readParcelable<ProfileImage>(ProfileImage::class.java.classLoader) ?: ProfileImage.Empty,
                        source.readString()
                )

                // Arrays start filled with nulls; the caller fills them.
                override fun newArray(size: Int): Array<PublicProfile?> = arrayOfNulls(size)
            }
        }
    }

    object Login : PresentationInfo() {
        /**
         * Nothing is written, since the singleton is restored by identity rather than from data.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField
        val CREATOR = object : Parcelable.Creator<Login> {
            override fun createFromParcel(source: Parcel): Login = Login

            override fun newArray(size: Int): Array<Login?> = arrayOfNulls(size)
        }
    }

    object Connect : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField
        val CREATOR = object : Parcelable.Creator<Connect> {
            override fun createFromParcel(source: Parcel): Connect = Connect

            override fun newArray(size: Int): Array<Connect?> = arrayOfNulls(size)
        }
    }

    object ZenleLin : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField
        val CREATOR = object : Parcelable.Creator<ZenleLin> {
            override fun createFromParcel(source: Parcel): ZenleLin = ZenleLin

            override fun newArray(size: Int): Array<ZenleLin?> = arrayOfNulls(size)
        }
    }

    object AddFriends : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField
        val CREATOR = object : Parcelable.Creator<AddFriends> {
            override fun createFromParcel(source: Parcel): AddFriends = AddFriends

            override fun newArray(size: Int): Array<AddFriends?> = arrayOfNulls(size)
        }
    }

    object FriendRequests : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField
        val CREATOR = object : Parcelable.Creator<FriendRequests> {
            override fun createFromParcel(source: Parcel): FriendRequests = FriendRequests

            override fun newArray(size: Int): Array<FriendRequests?> = arrayOfNulls(size)
        }
    }

    object ProfileSelector : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileSelector> {
            override fun createFromParcel(source: Parcel): ProfileSelector = ProfileSelector

            override fun newArray(size: Int): Array<ProfileSelector?> = arrayOfNulls(size)
        }
    }

    /**
     * A data class, so two Chat values are equal exactly when their feedId strings match.
     */
    data class Chat(val feedId: String) : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(feedId)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Chat> {
                override fun createFromParcel(source: Parcel): Chat = Chat(
                        source.readString()!!
                )

                override fun newArray(size: Int): Array<Chat?> = arrayOfNulls(size)
            }
        }
    }

    object Messages : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField
        val CREATOR = object : Parcelable.Creator<Messages> {
            override fun createFromParcel(source: Parcel): Messages = Messages

            override fun newArray(size: Int): Array<Messages?> = arrayOfNulls(size)
        }
    }

    /**
     * Both fields are written and read as non-null strings, type first and then payload.
     */
    class InviteToPlay(val type: String, val payload: String) : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type)
            dest.writeString(payload)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<InviteToPlay> {
                // Reads type, then payload, matching writeToParcel; a null in either throws.
                override fun createFromParcel(source: Parcel): InviteToPlay = InviteToPlay(
                        source.readString()!!,
                        source.readString()!!
                )

                override fun newArray(size: Int): Array<InviteToPlay?> = arrayOfNulls(size)
            }
        }
    }
}
