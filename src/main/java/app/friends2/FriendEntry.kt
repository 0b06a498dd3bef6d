/*
 * Represents one social account's profile in three forms: built from a server profile, built from
 * an entry that has no link or QR code, or a local change that wraps another entry. A local change
 * replaces only the relationship and reads every other property from the entry it wraps. Such
 * wraps can nest, and baseEntry unwinds them to the innermost entry.
 */
package app.friends2

import accounts.PublicProfile
import app.ui.SpannableHelper
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.IdPresenceStatus
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.IdSystem
import com.sellerex.id.model.ProfileImage

sealed class FriendEntry
{
	abstract val account               : IdSocialAccount
	abstract val name                  : String?
	abstract val image                 : ProfileImage
	abstract val presence              : IdPresenceStatus?
	abstract val relationship          : IdRelationshipStatus
	abstract val isBlockingIncomingRequests : Boolean
	abstract val universalLink         : String?
	abstract val qrCodeUrl             : String?
	
	val hasPresence get() = presence != null
	
	// Uses the formatted scid when one is present, otherwise the app account's account string, and
	// is null when neither exists.
	val displayName: String?
		get() = account.scid?.let { SpannableHelper.formatSupercellId(it) }
			?: account.appAccount?.account
	
	data class FromServer(
		override val account                  : IdSocialAccount,
		override val name                     : String?,
		override val image                    : ProfileImage,
		override val relationship             : IdRelationshipStatus,
		val availableSystems                  : List<IdSystem>,
		val connectedSystems                  : List<IdConnectedSystem>,
		override val presence                 : IdPresenceStatus?,
		override val universalLink            : String?,
		override val qrCodeUrl                : String?,
		val blockIncomingFriendRequests       : Boolean
	) :FriendEntry()
	{
		/**
		 * Copies each PublicProfile field in the primary constructor's order, so adding a field
		 * means updating both lists.
		 */
		constructor(profile: PublicProfile) : this(
			profile.account,
			profile.name,
			profile.image,
			profile.relationship,
			profile.availableSystems,
			profile.connectedSystems,
			profile.presence,
			profile.universalLink,
			profile.qrCodeUrl,
			profile.blockIncomingFriendRequests
		)
		
		override val isBlockingIncomingRequests get() = blockIncomingFriendRequests
	}
	
	data class FromEntry(
		override val account                 : IdSocialAccount,
		override val name                    : String?,
		override val image                   : ProfileImage,
		override val relationship            : IdRelationshipStatus,
		override val presence                : IdPresenceStatus?,
		val blockIncomingFriendRequests      : Boolean
	) : FriendEntry()
	{
		override val isBlockingIncomingRequests get() = blockIncomingFriendRequests
		/**
		 * FromEntry has no link or QR code source, so both properties always read null.
		 */
		override val universalLink get() = null
		override val qrCodeUrl get() = null
	}
	
	// Holds no copies of the other properties; each getter reads through previous on access, so
	// they follow previous, not a snapshot.
	data class LocalChange(
		val previous    : FriendEntry,
		override val relationship      : IdRelationshipStatus
	) : FriendEntry()
	{
		override val account                 get() = previous.account
		override val name                    get() = previous.name
		override val image                   get() = previous.image
		override val presence                get() = previous.presence
		override val isBlockingIncomingRequests get() = previous.isBlockingIncomingRequests
		override val universalLink                      get() = previous.universalLink
		override val qrCodeUrl                      get() = previous.qrCodeUrl
	}
	
	// Recurses through nested wraps, so LocalChange(LocalChange(FromServer)) yields that
	// FromServer; any entry that is not a LocalChange returns itself.
	val baseEntry: FriendEntry
		get() =
			when(this)
			{
				is LocalChange -> previous.baseEntry
				else           -> this
			}
}
