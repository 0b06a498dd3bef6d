package colors;

/**
 * Colours of the smart-intent sheet.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    /**
     * The dimming behind the sheet while it is dragged: black whose alpha follows the sheet's slide offset (0
     * collapsed, 1 expanded) up to half opacity.
     */
    public static int getBackgroundColor(float slideOffset) {
        float offset = Math.max(0f, Math.min(1f, slideOffset));
        return Math.round(offset * 0x80) << 24;
    }
}
