// Stand-in for the support-chat library's API failure (com.helpshift.common.exception; the library is not served):
// i is the kind of failure, a() its code (the HTTP status, or 0 when no response came); b wraps another exception.
package com.helpshift.common.exception;

import app.errors.ErrorCodeType;

public final class RootAPIException extends RuntimeException {
    public final ErrorCodeType i;
    private final int code;

    public RootAPIException(Throwable cause, ErrorCodeType i, String message, int code) {
        super(message, cause);
        this.i = i;
        this.code = code;
    }

    public int a() {
        return code;
    }

    public static RootAPIException b(Exception cause, ErrorCodeType type, String message) {
        return new RootAPIException(cause, type, message, 0);
    }
}
