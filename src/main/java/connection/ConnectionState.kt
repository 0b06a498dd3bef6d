package connection

import app.clientstate.StateReducer

/** Whether the host has the SDK online (SupercellId.setOnline); each state sets itself in a store. */
enum class ConnectionState : StateReducer<ConnectionState> {
    ONLINE, OFFLINE;

    override fun invoke(state: ConnectionState?): ConnectionState = this
}
