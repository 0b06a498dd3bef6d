package app.quarato;

/**
 * A smart-intent model as stored: its server id, version, the model itself (JSON: for each intent
 * id, the weight of each word) and when it was last fetched (epoch milliseconds).
 */
public final class QuaraToModel {
    public final String remoteId;
    public final long version;
    public final String model;
    public final long lastRefreshedAt;

    public QuaraToModel(String remoteId, long version, String model, long lastRefreshedAt) {
        this.remoteId = remoteId;
        this.version = version;
        this.model = model;
        this.lastRefreshedAt = lastRefreshedAt;
    }
}
