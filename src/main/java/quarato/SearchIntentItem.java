package quarato;

import java.util.Map;

/**
 * An intent that matched typed text: shown with the label of the intent above it (title); choosing it sends it
 * with the text and the search's scores (searchData).
 */
public final class SearchIntentItem extends QuaraToItem {
    public final String title;
    public final String searchText;
    public final Map<String, Object> searchData;

    public SearchIntentItem(String id, String label, String title, String searchText, Map<String, Object> searchData) {
        super(id, label);
        this.title = title;
        this.searchText = searchText;
        this.searchData = searchData;
    }

    @Override
    public int getType() {
        return 3;
    }
}
