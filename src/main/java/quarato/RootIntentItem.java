package quarato;

/**
 * An intent of the tree's top level: opening it lists the intents under it.
 */
public final class RootIntentItem extends QuaraToItem {

    public RootIntentItem(String id, String label) {
        super(id, label);
    }

    @Override
    public int getType() {
        return 1;
    }
}
