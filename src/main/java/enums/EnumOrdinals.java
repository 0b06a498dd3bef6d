package enums;

/**
 * The support part stores enum constants as codes, ordinal + 1 (see SendState); this gives the ordinal back, -1 for
 * code 0 (none). For a message's send state: 0 failed (retry offered), 1 failed for good, 2 sending, 3 sent.
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int code) {
        return code - 1;
    }
}
