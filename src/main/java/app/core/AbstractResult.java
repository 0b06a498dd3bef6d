/*
 * A PendingResult type that adds no members of its own.
 */
package app.core;

public abstract class AbstractResult<R extends Result> extends PendingResult<R> {
}
