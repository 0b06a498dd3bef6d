/*
 * Holds presence status per account as an observable map, replaced whole by ResetTo or changed one
 * account at a time by Update.
 */
package app.clientstate

import com.sellerex.id.model.IdPresenceStatus
import com.sellerex.id.model.IdSocialAccount

class PresenceStore : ObservableState<Map<IdSocialAccount, IdPresenceStatus>>() {

    abstract class PresenceAction : StateReducer<Map<IdSocialAccount, IdPresenceStatus>> {

        data class ResetTo(val presences: Map<IdSocialAccount, IdPresenceStatus>) : PresenceAction() {
            override fun invoke(state: Map<IdSocialAccount, IdPresenceStatus>?): Map<IdSocialAccount, IdPresenceStatus> {
                return presences
            }
        }

        data class Update(
            val account: IdSocialAccount,
            val presence: IdPresenceStatus?
        ) : PresenceAction() {
            /**
             * A non-null presence adds or replaces the account's entry, starting from an empty map
             * when the state is null. A null presence removes the account, and a null state stays
             * null. For example, {a: X} with (a, null) gives {}.
             */
            override fun invoke(state: Map<IdSocialAccount, IdPresenceStatus>?): Map<IdSocialAccount, IdPresenceStatus>? {
                return if (presence != null) {
                    val currentState = if (state != null) state else emptyMap()
                    currentState + Pair(account, presence)
                } else if (state != null) {
                    state - account
                } else {
                    null
                }
            }
        }
    }
}
