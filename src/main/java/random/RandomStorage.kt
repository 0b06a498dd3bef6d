package random

import java.util.Random

/**
 * One [Random] a thread.
 */
internal class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
