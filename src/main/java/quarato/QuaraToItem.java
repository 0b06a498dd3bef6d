package quarato;

/**
 * One intent as the smart-intent list shows it: its id and label, and its kind (getType: a code, ordinal + 1, of
 * root 0, leaf 1 or search result 2).
 */
public abstract class QuaraToItem {
    public final String id;
    public final String label;

    public QuaraToItem(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public abstract int getType();
}
