/*
 * Pairs an optional IdProfile with a list of warning strings.
 */
package accounts

import com.sellerex.id.model.IdProfile

data class SetProfileResponse(val profile: IdProfile?, val warnings: List<String>) {

    override fun toString(): String = "IdSetProfileResponse(profile=$profile, warnings=$warnings)"
}
