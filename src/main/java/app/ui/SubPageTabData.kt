/*
 * Value holder pairing a nullable title key with a nullable fragment class.
 */
package app.ui

import androidx.fragment.app.Fragment

data class SubPageTabData(
    val titleKey: String?,
    val fragmentClass: Class<out Fragment>?
)
