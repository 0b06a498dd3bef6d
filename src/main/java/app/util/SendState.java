package app.util;

import enums.EnumOrdinals;

/**
 * The ordinal of a stored code (see enums.EnumOrdinals).
 */
public final class SendState {
    private SendState() {
    }

    public static int fromCode(int code) {
        return EnumOrdinals.ordinal(code);
    }
}
