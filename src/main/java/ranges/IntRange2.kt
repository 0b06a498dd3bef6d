/*
 * Defines an inclusive int range with step 1 whose equality and hash treat every empty range
 * alike. The suppression lets it call IntProgression's internal constructor.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ranges

/**
 * Closed integer range with step 1.
 */
class IntRange2(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    override fun equals(other: Any?): Boolean {
        if(other is IntRange2) {
            // Two empty ranges are equal whatever their bounds; for example, 5..1 equals 1..0.
            if(!this.isEmpty() || !other.isEmpty()) {
                if(this.first != other.first) return false
                if(this.last != other.last) return false
            }
            return true
        }

        return false
    }

    override fun hashCode(): Int {
        // All empty ranges hash to -1, matching equals.
        return if(this.isEmpty()) {
            -1
        } else {
            31 * this.first + this.last
        }
    }

    override fun isEmpty(): Boolean {
        return this.first > this.last
    }

    override fun toString(): String {
        return "$first..$last"
    }

    companion object {
        @JvmField
        val EMPTY: IntRange2 = IntRange2(1, 0)
    }
}
