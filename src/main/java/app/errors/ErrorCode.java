package app.errors;

/**
 * The support API failures that callers tell apart.
 */
public enum ErrorCode implements ErrorCodeType {
    AUTH_TOKEN_NOT_PROVIDED,
    INVALID_AUTH_TOKEN,
    CONVERSATION_ARCHIVED,
    CONVERSATION_REOPEN_EXPIRED,
    USER_PRE_CONDITION_FAILED,
    CONTENT_UNCHANGED,
    NON_RETRIABLE
}
