/*
 * Exposes a window of another RandomAccessSource as a source of its own. Start and end are fixed
 * at construction and clamped to the inner source's length, and ranged reads are translated into
 * the inner source's offsets. close does nothing, so closing a slice leaves the inner source open.
 */
package app.bind;

import java.io.IOException;
import java.io.InputStream;

public final class SlicedSource extends RandomAccessSource {
  public final long start;

  public final long end;

  public final RandomAccessSource source;

  public SlicedSource(RandomAccessSource source, long start, long length) {
    this.source = source;

    this.start = clampOffset(start);
    this.end = clampOffset(this.start + length);
  }

  @Override
  public long length() {
    return end - start;
  }

  @Override
  public InputStream openRange(long absoluteOffset, long length)
          throws IOException {

    // Offsets are relative to start; the read range is clamped to the source length and to end.
    long readStart = Math.min(clampOffset(absoluteOffset + this.start), this.end);
    // e.g. with a source of length 100, start 10 and end 50, openRange(30, 40) gives readStart 40
    // and readEnd min(80, 50) = 50, so 10 bytes are read from offset 40.
    long readEnd = Math.min(clampOffset(readStart + length), this.end);

    return source.openRange(readStart, readEnd - readStart);
  }

  @Override
  public void close() throws IOException {
  }

  /**
   * Bounds an offset to 0 through the inner source's current length.
   */
  public long clampOffset(long offset) {
    if (offset < 0) return 0;
    final long len = source.length();
    return offset > len ? len : offset;
  }
}
