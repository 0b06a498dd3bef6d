package app.quarato;

import java.util.List;

/**
 * A user's smart-intent tree as stored: local row id, version, the tree itself (JSON intents with
 * their children), its models and when it was last fetched (epoch milliseconds).
 */
public final class QuaraToTree {
    public final long localId;
    public final long version;
    public final String tree;
    public final List<QuaraToModel> models;
    public final long lastRefreshedAt;

    public QuaraToTree(long localId, long version, String tree, List<QuaraToModel> models, long lastRefreshedAt) {
        this.localId = localId;
        this.version = version;
        this.tree = tree;
        this.models = models;
        this.lastRefreshedAt = lastRefreshedAt;
    }
}
