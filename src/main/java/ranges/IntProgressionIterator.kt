/*
 * Yields ints from first toward last by step, ending on last itself.
 */
package ranges

class IntProgressionIterator(first: Int, val last: Int, val step: Int) : IntIterator() {
    var hasMore: Boolean
    var next: Int

    init {
        hasMore = if(step > 0) {
            first <= last
        } else {
            first >= last
        }
        // For an empty progression, next is set to last, so the first nextInt call takes the last
        // branch and throws.
        next = if(!hasMore) last else first
    }

    override fun hasNext(): Boolean {
        return this.hasMore
    }

    override fun nextInt(): Int {
        val value = next
        // Reaching last returns it once and clears hasMore, so hasNext then reports false.
        if(value == last) {
            if(!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next = value + step
        }
        return value
    }
}
