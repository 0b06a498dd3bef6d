package options;

import java.util.List;

/**
 * The options input of a message as the message models keep it (an OptionsPayload: header, skip answer, options),
 * with what the server attached to it (info) and its kind (type: 1 options); each option has the text shown and the
 * value sent.
 */
public final class SelectableOptionsData extends OptionsPayload {
    public final String info;
    public final int type;

    public SelectableOptionsData(String info, boolean hideSkip, String header, String skipText, List<SelectableOption> options, int type) {
        super(header, hideSkip, skipText, options);
        this.info = info;
        this.type = type;
    }

    public SelectableOptionsData(SelectableOptionsData other) {
        this(other.info, other.hideSkip, other.header, other.skipText, other.options, other.type);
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
