/*
 * Holds the app-wide GlobalState: construction queues a load from preferences, later changes queue
 * a save, and StateAction values are the reducers passed to update; clearState removes the
 * persisted copy.
 */
package app.clientstate

import accounts.GlobalState
import android.content.Context
import android.os.Build
import app.ui.task

internal class GlobalStateStore(val context: Context) : ObservableState<GlobalState>() {
    init {
        // Load persisted state from shared preferences
        task(GlobalStateLoader(this))
    }

    /**
     * A change from or to null writes nothing, so the loader's ResetTo onto a null value does not
     * write back what was just read.
     */
    override fun onValueChanged(oldValue: GlobalState?, newValue: GlobalState?) {
        if(oldValue != null && newValue != null && oldValue != newValue) {
            task(GlobalStateSaver(this, newValue))
        }
    }

    sealed class StateAction : StateReducer<GlobalState> {

        override fun invoke(old: GlobalState?): GlobalState? {
            return when(this) {
                is ResetTo -> {
                    state
                }
                is HideSharedAccount -> {
                    // Adds one id to the existing hidden set, e.g. {"a"} plus "b" gives {"a","b"};
                    // with no prior state or set the result is just {"b"}.
                    val set = old?.hiddenSharedAccounts?.plus(sharedAccount) ?: setOf(sharedAccount)
                    return GlobalState(set)
                }
            }
        }

        data class ResetTo(val state: GlobalState): StateAction()
        data class HideSharedAccount(val sharedAccount: String): StateAction()
    }

    companion object {
        fun clearState(context: Context) {
            task(ClearPrefsTask(context))
        }

        private class ClearPrefsTask(private val context: Context) : () -> Any? {
            override fun invoke(): Any? {
                return when {
                    // From API 24 the whole preferences file is deleted; older versions only clear
                    // its keys.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                        context.deleteSharedPreferences("GlobalState")
                    }
                    else -> {
                        context.getSharedPreferences("GlobalState", Context.MODE_PRIVATE)?.edit()?.apply {
                            clear()
                            apply()
                        }
                    }
                }
            }
        }
    }
}
