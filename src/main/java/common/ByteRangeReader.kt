package common

/**
 * Reads length bytes of an array from an offset.
 */
interface ByteRangeReader {
    fun read(bytes: ByteArray, offset: Int, length: Int): ByteArray
}
