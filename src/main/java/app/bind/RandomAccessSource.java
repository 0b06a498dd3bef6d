/*
 * Abstract byte source with a length and streams over ranges of it. openStream casts the instance
 * to SlicedSource and opens that slice's full length from offset zero, so it works only on a
 * SlicedSource.
 */
package app.bind;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class RandomAccessSource implements Closeable {
    public abstract long length();

    public abstract InputStream openRange(long start, long len) throws IOException;

    public final synchronized InputStream openStream() throws IOException {
        SlicedSource slice = (SlicedSource) this;
        return openRange(0L, slice.end - slice.start);
    }
}
