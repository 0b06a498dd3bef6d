package results;

/**
 * The outcome of a database call: whether it succeeded, and its value (which may be partial when it
 * failed).
 */
public class DbResult<T> {
    public final boolean success;
    public final T value;

    public DbResult(boolean success, T value) {
        this.success = success;
        this.value = value;
    }
}
