/*
 * Orders Region elements by name with the given string comparator.
 */
package account.ui

import com.sellerex.id.util.Region

class RegionComparator<T>(private val comparator: Comparator<in String>) : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int = comparator.compare((lhs as Region).name, (rhs as Region).name)
}
