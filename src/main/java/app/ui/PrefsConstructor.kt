/*
 * Function object that builds a PreferenceStore for a context and a preference name.
 */
package app.ui

import android.content.Context

object PrefsConstructor: (Context, String) -> PreferenceStore {
    override fun invoke(context: Context, preferenceName: String): PreferenceStore {
        return PreferenceStore(context, preferenceName)
    }
}
