package app.errors;

/**
 * The kind of a support API failure, as carried by RootAPIException.
 */
public interface ErrorCodeType {
}
