package options;

import java.util.List;

/**
 * The options an admin message offers as answers: a header, the options and the skip answer (hidden when hideSkip
 * or without text).
 */
public class OptionsPayload {
    public final String header;
    public final boolean hideSkip;
    public final String skipText;
    public final List<SelectableOptionsData.SelectableOption> options;

    public OptionsPayload(String header, boolean hideSkip, String skipText, List<SelectableOptionsData.SelectableOption> options) {
        this.header = header;
        this.hideSkip = hideSkip;
        this.skipText = skipText;
        this.options = options;
    }
}
