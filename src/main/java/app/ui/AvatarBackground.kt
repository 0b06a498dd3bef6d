/*
 * Holds the start and end colors of an avatar's background as packed ARGB ints.
 */
package app.ui

data class AvatarBackground (

    val startColor: Int,

    val endColor: Int
)
