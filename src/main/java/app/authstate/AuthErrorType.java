package app.authstate;

/**
 * Why a user's auth token was refused: none was sent, or the one sent is not valid.
 */
public enum AuthErrorType {
    AUTH_TOKEN_NOT_PROVIDED,
    INVALID_AUTH_TOKEN
}
