package app.schema;

/**
 * The version of a support database's schema.
 */
public final class SchemaVersion {
    public final int version;

    public SchemaVersion(int version) {
        this.version = version;
    }
}
