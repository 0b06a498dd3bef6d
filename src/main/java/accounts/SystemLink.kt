package accounts

import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.IdSystem

/**
 * A game the profile can link: the system offered and, when linked, the player's account in it.
 */
data class SystemLink(val name: String, val system: IdSystem, val connectedSystem: IdConnectedSystem?) {
    val isConnected: Boolean
        get() = connectedSystem != null

    fun isNew() = system.isNew
}
