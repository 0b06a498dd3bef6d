/*
 * Builds IdFriend values from either a websocket protocol Friend or a JSON object, and gives
 * getters over the wrapped social account. Both factories pick the profile image the same way: an
 * image URL wins over an avatar id, and with neither the image is Empty. fromProtocolFriend
 * returns null when the account cannot be converted from the protocol form, while fromJson returns
 * null when a JSONException is thrown.
 */
package com.sellerex.id

import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.websocket.proxy.protocol.notifications.friends.Friend
import org.json.JSONException
import org.json.JSONObject

/**
 * Describes a friend for the SupercellID system.
 *
 * @property account The friend's social account.
 * @property name A friend's name.
 * @property image A friend's profile image.
 */
data class IdFriend(
    val account: IdSocialAccount,
    val name: String,
    val image: ProfileImage
) {

    /**
     * Null when the social account has no app account.
     */
    internal val app get() = account.appAccount?.app
    /**
     * Falls back to an empty string when there is no app account, so callers always get a String.
     */
    val appAccount get() = account.appAccount?.account ?: ""
    val avatarImage: String? get() = image.getUrl()
    /**
     * Empty string when the account carries no Supercell ID.
     */
    val supercellId get() = account.scid ?: ""


    companion object {
        fun fromProtocolFriend(friend: Friend): IdFriend? {
            return IdSocialAccount.factory.fromProtocol(friend.account)?.let {
                val name = friend.name
                val avatarId = friend.image?.avatarImage
                val imageUrl = friend.image?.imageUrl
                // A friend with both imageUrl and avatarId gets ProfileImage.Image, and the avatar
                // id is ignored.
                val profileImage = when {
                    imageUrl != null -> {
                        ProfileImage.Image(imageUrl)
                    }

                    avatarId != null -> {
                        ProfileImage.Avatar(avatarId)
                    }

                    else -> {
                        ProfileImage.Empty
                    }
                }
                IdFriend(
                    account = it,
                    name = name,
                    image = profileImage
                )
            }
        }

        fun fromJson(json: JSONObject): IdFriend? {
            return try {
                val account = IdSocialAccount.factory.fromJson(json)
                // opt gives null for a missing key, and any value that is not a String, such as a
                // number, also ends up as an empty name.
                val name = when (val nameAny = json.opt("name")) {
                    is String -> nameAny
                    else -> null
                } ?: ""
                val avatarId = when (val avatarIdAny = json.opt("avatarImage")) {
                    is String -> avatarIdAny
                    else -> null
                }
                val imageUrl = when (val imageUrlAny = json.opt("imageURL")) {
                    is String -> imageUrlAny
                    else -> null
                }
                val profileImage = when {
                    imageUrl != null -> {
                        ProfileImage.Image(imageUrl)
                    }

                    avatarId != null -> {
                        ProfileImage.Avatar(avatarId)
                    }

                    else -> {
                        ProfileImage.Empty
                    }
                }
                IdFriend(
                    account = account,
                    name = name,
                    image = profileImage
                )
            } catch (e: JSONException) {
                e.localizedMessage
                null
            }
        }
    }
}
