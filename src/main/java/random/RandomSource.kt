/*
 * Gives out a java.util.Random; subclasses choose which instance.
 */
package random

import java.util.Random

internal abstract class RandomSource {
    abstract fun getRandom(): Random
}
