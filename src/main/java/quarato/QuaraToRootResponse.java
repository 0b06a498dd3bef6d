package quarato;

import java.util.ArrayList;
import java.util.List;

/**
 * The tree's top level as the smart-intent sheet shows it: its title, the search input's hint and one item per
 * top-level intent.
 */
public final class QuaraToRootResponse extends QuaraToTreeResponse {
    public final String title;
    public final String inputHint;
    public final List<QuaraToItem> items = new ArrayList<>();

    public QuaraToRootResponse(String requestId, String userId, List<QuaraToTreeNode> data, String title, String inputHint) {
        super(requestId, userId, true, data);
        this.title = title;
        this.inputHint = inputHint;
        for (QuaraToTreeNode node : data) {
            items.add(new RootIntentItem(node.id, node.label));
        }
    }
}
