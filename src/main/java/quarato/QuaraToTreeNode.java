package quarato;

import java.util.List;

/**
 * One intent of the smart-intent tree: its id, label and the intents under it.
 */
public final class QuaraToTreeNode {
    public final String id;
    public final String label;
    public final List<QuaraToTreeNode> children;

    public QuaraToTreeNode(String id, String label, List<QuaraToTreeNode> children) {
        this.id = id;
        this.label = label;
        this.children = children;
    }
}
