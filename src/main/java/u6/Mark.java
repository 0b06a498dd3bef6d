package u6;

/**
 * The mark that a selected range carries (its value).
 */
public final class Mark {
    public final String value;

    public Mark(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Mark && java.util.Objects.equals(((Mark) o).value, value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }
}
