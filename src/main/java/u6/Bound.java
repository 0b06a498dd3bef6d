package u6;

/**
 * One end of a selected range: a position in a text.
 */
public final class Bound {
    public final int position;

    public Bound(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Bound && ((Bound) o).position == position;
    }

    @Override
    public int hashCode() {
        return position;
    }

    @Override
    public String toString() {
        return String.valueOf(position);
    }
}
