/*
 * Feeds one window of a file channel into several message digests at once by memory-mapping that
 * window read-only. Callers give offsets relative to a base offset that is fixed at construction.
 */
package app.bind;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class ChannelDigest implements DigestSource {
  public final long size;

  public final long offset;

  public final FileChannel channel;

  public ChannelDigest(FileChannel channel, long offset, long size) {
    this.channel = channel;
    this.offset = offset;
    this.size = size;
  }

  @Override
  public final void updateDigests(MessageDigest[] digests, long offset, int len)
          throws IOException {
    final FileChannel channel = this.channel;
    // The mapping starts at the base offset plus the caller's offset, e.g. base 100 and offset 20
    // map len bytes from byte 120.
    final MappedByteBuffer buffer =
            channel.map(FileChannel.MapMode.READ_ONLY, this.offset + offset, len);

    buffer.load();

    for (MessageDigest digest : digests) {
      // Each update consumes the buffer, so it is rewound before every digest; without this only
      // the first digest would see the bytes.
      buffer.position(0);
      digest.update(buffer);
    }
  }

  @Override
  public final long getSize() {
    return size;
  }
}
