package app.bind;

import java.util.regex.Pattern;

/**
 * Link patterns shared by the message rows, compiled on first use.
 */
public final class LinkPatterns {
    public static Pattern URL_PATTERN;

    private LinkPatterns() {
    }
}
