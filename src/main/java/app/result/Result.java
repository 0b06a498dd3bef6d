package app.result;

import results.DbResult;

/**
 * The outcome of a database call as the conversation list reads it: a DbResult.
 */
public class Result<T> extends DbResult<T> {
    public Result(boolean success, T value) {
        super(success, value);
    }
}
