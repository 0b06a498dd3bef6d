/*
 * Reads an input stream to its end into a byte array, packaged as a function object.
 */
package app.ui

import java.io.InputStream

internal object ReadBytesReference : Function1<InputStream, ByteArray> {

    override operator fun invoke(stream: InputStream): ByteArray {

        return stream.readBytes()
    }
}
