package app.clientstate

import app.ui.success
import com.sellerex.id.SupercellId
import common.GetEntriesResponse
import kotlinx.coroutines.Deferred

/**
 * The host's in-game friends (SupercellId.getZenleLin) as the ID servers know them, loaded through
 * SocialApi.getZenleLin. A failed load leaves the value as it was.
 */
class ZenleLinStore : ObservableState<GetEntriesResponse>() {
    private var pending: Deferred<*>? = null

    /** Loads the list again unless a load is under way. */
    fun fetch() {
        if (pending?.isActive == true) return
        pending = SupercellId.getSharedServices().socialApi.getZenleLin(SupercellId.getZenleLin().toList())
            .success { entries -> update(Loaded(GetEntriesResponse.from(entries))) }
    }

    private class Loaded(val response: GetEntriesResponse) : StateReducer<GetEntriesResponse> {
        override fun invoke(state: GetEntriesResponse?): GetEntriesResponse = response
    }
}
