package options;

/**
 * Selectable answers of a message (see OptionsPayload); each option has the text shown and the value sent.
 */
public final class SelectableOptionsData {
    private SelectableOptionsData() {
    }

    public static final class SelectableOption {
        public final String text;
        public final String value;

        public SelectableOption(String text, String value) {
            this.text = text;
            this.value = value;
        }
    }
}
