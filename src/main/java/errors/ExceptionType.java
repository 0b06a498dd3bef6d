package errors;

import app.errors.ErrorCodeType;

/**
 * Failures of a support request that are not the server's answer: no connection, or an answer that
 * could not be read (GENERIC).
 */
public enum ExceptionType implements ErrorCodeType {
    GENERIC,
    NO_CONNECTION
}
