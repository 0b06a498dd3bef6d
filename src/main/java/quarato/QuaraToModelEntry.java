package quarato;

import java.util.Map;

/**
 * What the smart-intent model knows of one intent: the weight of each word for it.
 */
public final class QuaraToModelEntry {
    public final String intentId;
    public final Map<String, Double> weights;

    public QuaraToModelEntry(String intentId, Map<String, Double> weights) {
        this.intentId = intentId;
        this.weights = weights;
    }
}
