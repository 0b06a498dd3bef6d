package app.support;

/**
 * Narrows an FAQ search (SearchRequest) beyond its search term.
 */
public interface SearchFilter {
}
