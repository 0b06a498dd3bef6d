package enums;

/**
 * The support part stores its enum constants as int codes, ordinal + 1, with 0 for none.
 */
public final class SendState {
    private SendState() {
    }

    /**
     * The value a configuration keeps for a coded constant: its ordinal, e.g. 0 for code 1.
     */
    public static int toValue(int code) {
        return code - 1;
    }

    /**
     * The ordinal of a coded constant (EnumOrdinals.ordinal).
     */
    public static int ordinal(int code) {
        return EnumOrdinals.ordinal(code);
    }
}
