package util;

/**
 * Linear interpolation: offset plus fraction of the span from lower to upper.
 */
public final class Lerp {
    private Lerp() {
    }

    public static float compute(float upper, float lower, float fraction, float offset) {
        return offset + fraction * (upper - lower);
    }
}
