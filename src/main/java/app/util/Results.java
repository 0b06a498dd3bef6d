package app.util;

/**
 * Reads the row counts that SQLite updates return.
 */
public final class Results {
    private Results() {
    }

    /**
     * An update that changed no row failed.
     */
    public static boolean isFailure(int rowsChanged) {
        return rowsChanged <= 0;
    }
}
