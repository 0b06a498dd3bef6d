/*
 * Offers float and bounded-int helpers on the companion RandomOps, drawn from one
 * ThreadLocalRandomSource.
 */
package random

internal abstract class Randoms {
    companion object RandomOps : Randoms() {
        val random: RandomSource = ThreadLocalRandomSource()

        fun nextFloatValue(): Float = random.getRandom().nextFloat()
        /**
         * The result lies in 0 until n, and Random throws IllegalArgumentException when n is not
         * positive.
         */
        fun nextIntBelow(n: Int): Int = random.getRandom().nextInt(n)
    }
}
