package quarato;

/**
 * One intent as the smart-intent list shows it: its id and label.
 */
public final class QuaraToItem {
    public final String id;
    public final String label;

    public QuaraToItem(String id, String label) {
        this.id = id;
        this.label = label;
    }
}
