package app.selection;

/**
 * A range between two bounds with an optional mark.
 */
public final class Range {

    /**
     * The start point of the range.
     */
    public final u6.Bound start;

    /**
     * The end point of the range.
     */
    public final u6.Bound end;

    /**
     * A mark for the range.
     */
    public final u6.Mark mark;

    /**
     * Instantiates the range.
     *
     * @param start The starting position.
     * @param end   The ending position.
     * @param mark  The mark, may be {@code null}.
     */
    public Range(u6.Bound start, u6.Bound end, u6.Mark mark) {
        this.start = start;
        this.end = end;
        this.mark = mark;
    }
    @Override
    public boolean equals(Object o) {
        if (! (o instanceof Range) ) {
            return false;
        }
        Range that = (Range)o;
        // All three parts are compared null-safely, so two ranges without a mark are equal; keep
        // this consistent with hashCode.
        return equalsNullable(this.start, that.start)
                && equalsNullable(this.end, that.end)
                && equalsNullable(this.mark, that.mark);
    }
    public static boolean equalsNullable(Object o, Object other) {
        // A null value equals only another null.
        if (o == null) {
            return other == null;
        }
        return o.equals(other);
    }
    public static int hashOrZero(Object o) {
        if (o == null) {
            return 0;
        }
        return o.hashCode();
    }
    /**
     * XOR of the three hashes, with null counting as zero. Swapping start and end gives the same
     * hash, which is allowed.
     */
    public int hashCode() {
        return hashOrZero(this.start)
                ^ hashOrZero(this.end)
                ^ hashOrZero(this.mark);
    }
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The mark is printed through its value field, or as "null" when absent.
        sb.append("[ ").append(start).append(" , ").append(end).append(" : ").append(mark == null ? "null" : mark.value).append(" ]");
        return sb.toString();
    }
};
