/*
 * Reads avatar color pairs, ordered names and name length limits from the remote configuration.
 * The functions query it on every call, while maxNameLength is read only once.
 */
package app.ui

import android.graphics.Color
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError

object ProfileConfig {

    val maxNameLength = SupercellId.getRemoteConfiguration().getIntList(23)?.getOrNull(1)

    fun getProfileColors(): List<AvatarBackground> {
        return SupercellId.getRemoteConfiguration().stringListList.orEmpty().mapNotNull {
            // Entries with fewer than two strings or with an unparseable color are dropped.
            val colorA = it.getOrNull(0)?.let { try { Color.parseColor(it) } catch (e: Exception) { null } }
            val colorB = it.getOrNull(1)?.let { try { Color.parseColor(it) } catch (e: Exception) { null } }
            if (colorA != null && colorB != null) {
                AvatarBackground(colorA, colorB)
            } else null
        }
    }

    fun getOrderedNames(): List<String> {
        val list = SupercellId.getRemoteConfiguration().getStringList(18).orEmpty()
        val order = SupercellId.getRemoteConfiguration().getIntList(19).orEmpty()
        // Valid when the distinct indices are exactly 0 through list.size-1. For example, with 3
        // names, order [2, 0, 1] yields names 2, 0, 1, while an empty list falls back to list.
        // Duplicates still pass, so [0, 1, 2, 2] repeats name 2.
        val isOrderValid = order
            .toSet()
            .toList()
            .sorted()
            .let {
                it.size == list.size && it.firstOrNull() == 0 && it.lastOrNull() == list.size - 1
            }
        return if (isOrderValid) {
            order.map { list[it] }
        } else {
            list
        }
    }

    fun validateName(name: String): ApiError? {
        val lengthLimits = SupercellId.getRemoteConfiguration().getIntList(23)
        val minLength = lengthLimits?.getOrNull(0)
        val maxLength = lengthLimits?.getOrNull(1)
        // A missing limit is not checked, but a blank name always fails as too short.
        if (name.isBlank() || minLength != null && name.length < minLength) {
            return ApiError("profile_name_too_short")
        }
        if (maxLength != null && name.length > maxLength) {
            return ApiError("profile_name_too_long")
        }
        return null
    }
}
