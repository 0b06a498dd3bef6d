package model;

/**
 * What the support part keeps about one user's data besides the conversations: whether it was
 * cleared (redacted) and the data itself (JSON text), by the user's local id.
 */
public final class DataRecord implements java.io.Serializable {
    public final long userLocalId;
    public final boolean cleared;
    public final String data;

    public DataRecord(long userLocalId, boolean cleared, String data) {
        this.userLocalId = userLocalId;
        this.cleared = cleared;
        this.data = data;
    }

    public static final class Builder {
        public final long userLocalId;
        public Boolean cleared;
        public String data;

        public Builder(long userLocalId) {
            this.userLocalId = userLocalId;
        }

        public Builder(DataRecord record) {
            this.userLocalId = record.userLocalId;
            this.cleared = record.cleared;
            this.data = record.data;
        }

        public DataRecord build() {
            return new DataRecord(userLocalId, Boolean.TRUE.equals(cleared), data);
        }
    }
}
