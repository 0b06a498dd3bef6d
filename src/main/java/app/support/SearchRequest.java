/*
 * Immutable bundle of options for a search: a result limit, three visibility flags, a search term,
 * a filter, headers and extras.
 */
package app.support;

import java.util.Map;

public final class SearchRequest {
    public final Integer limit;
    public final boolean showSearch;
    public final boolean showContact;
    public final boolean showReview;
    public final SearchTerm searchTerm;
    public final SearchFilter filter;
    public final Map<String, String[]> headers;
    public final Map<String, Object> extras;

    /**
     * The maps are taken raw and assigned to generic fields unchecked, and they are stored by
     * reference, so later changes made through the caller's maps show here. The limit may be null.
     */
    public SearchRequest(Integer limit, boolean showSearch, boolean showContact, boolean showReview, SearchTerm searchTerm, SearchFilter filter, Map headers, Map extras) {
        this.limit = limit;
        this.showSearch = showSearch;
        this.showContact = showContact;
        this.showReview = showReview;
        this.searchTerm = searchTerm;
        this.filter = filter;
        this.headers = headers;
        this.extras = extras;
    }
}
