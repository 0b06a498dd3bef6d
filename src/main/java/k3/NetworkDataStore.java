package k3;

/**
 * Values that the network layer keeps per request path (the ETag of the last response).
 */
public interface NetworkDataStore {
    void setValue(String path, String value);

    String getValue(String path);
}
