package app.bind;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * Data of a known size whose regions can be fed to message digests.
 */
public interface DigestSource {
    long getSize();

    void updateDigests(MessageDigest[] digests, long offset, int len) throws IOException;
}
