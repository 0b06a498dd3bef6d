/*
 * A completion callback that receives no arguments.
 */
package app.core;

public interface ResultListener<R extends Result> {
    void onComplete();
}
