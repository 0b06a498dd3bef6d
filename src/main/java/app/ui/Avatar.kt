/*
 * Holds an avatar's name and background colors, and converts them to and from a comma-separated
 * string whose first field is 0.
 */
package app.ui

import android.graphics.Color

internal data class Avatar (

    val name: String,

    val background: AvatarBackground

) {

    class AvatarParser {

        fun parse(avatarString: String): Avatar {
            val arr = avatarString.split(",")

            // Only a four-field string starting with 0 is parsed; anything else yields the default
            // avatar, though an unreadable color still makes Color.parseColor throw.
            if (arr.size == 4 && arr[0] == "0") {
                return Avatar(arr[1], AvatarBackground(Color.parseColor(arr[2]), Color.parseColor(arr[3])))
            }

            return defaultAvatar
        }
    }

    fun serialize(): String {
        // Alpha is masked off, so 0xFFE9E9E9 is written as #E9E9E9; the string parses back as long
        // as the name has no comma.
        return "${0},$name,${String.format("#%06X", 0xFFFFFF and background.startColor)},${String.format("#%06X", 0xFFFFFF and background.endColor)}"
    }

    override fun toString(): String {

        return serialize()
    }

    companion object {

        val parser = AvatarParser()

        val defaultBackground = AvatarBackground(0xFFE9E9E9.toInt(), 0xFFE9E9E9.toInt())

        val defaultAvatar = Avatar("archer", Avatar.defaultBackground)
    }
}
