/*
 * Callback interface whose single method supplies a map of metadata.
 */
package app.support;

import java.util.Map;

@Deprecated
public interface MetadataProvider {
    Map call();
}
