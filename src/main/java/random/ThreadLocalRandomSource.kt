/*
 * Each getRandom call returns whatever Random its private RandomStorage holds.
 */
package random

import java.util.Random

internal class ThreadLocalRandomSource : RandomSource() {
    private val storage = RandomStorage()

    override fun getRandom(): Random = storage.get()
}
