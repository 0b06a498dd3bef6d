/*
 * Calls every registered listener once per profile; the listener keys are copied under the map's
 * lock so the callbacks run without holding it.
 */
package app.clientstate

import accounts.PublicProfile

class NotifyProfileListeners(private val self: FriendsRepository, private val profiles: List<PublicProfile>) : () -> Unit {
    override fun invoke() {
        val listeners = synchronized(self.publicProfileListeners) {
            self.publicProfileListeners.keys.toList()
        }
        for(listener in listeners){
            profiles.forEach {
                listener.onPublicProfileChanged(it)
            }
        }
    }
}
