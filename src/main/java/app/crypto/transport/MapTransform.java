/*
 * Maps a string map to another, possibly failing with GeneralSecurityException.
 */
package app.crypto.transport;

import java.security.GeneralSecurityException;
import java.util.Map;

public interface MapTransform {
    Map<String, String> transform(Map<String, String> payload) throws GeneralSecurityException;
}
