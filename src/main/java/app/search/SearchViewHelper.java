package app.search;

/**
 * A receiver of the search screen's view state, which a SearchScreenView may be given (the form gives none).
 */
public interface SearchViewHelper {
}
