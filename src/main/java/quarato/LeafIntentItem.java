package quarato;

/**
 * An intent under a top-level one: choosing it sends it.
 */
public final class LeafIntentItem extends QuaraToItem {

    public LeafIntentItem(String id, String label) {
        super(id, label);
    }

    @Override
    public int getType() {
        return 2;
    }
}
