/*
 * Serializable search term that pairs a logical operator kind with an array of tags.
 */
package app.support;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;

public final class SearchTerm implements Serializable {
    /**
     * Stays "undefined" unless the constructor receives an exact, case-sensitive operator name.
     */
    public String kind = "undefined";
    public String[] tags;

    public static final class Operators {
        public static final HashSet<String> OPERATORS;

        static {
            HashSet<String> hashSet = new HashSet<>();
            OPERATORS = hashSet;
            hashSet.add("and");
            hashSet.add("or");
            hashSet.add("not");
        }
    }

    /**
     * A kind outside the set is ignored rather than rejected; for example, "AND" leaves kind as
     * "undefined".
     */
    public SearchTerm(String kind, String[] tags) {
        if (Operators.OPERATORS.contains(kind)) {
            this.kind = kind;
        }
        this.tags = tags;
    }

    /**
     * Equal when both kinds match and the tag arrays match element by element. Two null tag arrays
     * also count as equal.
     */
    public final boolean equals(Object obj) {
        if ((obj instanceof SearchTerm) && this.kind.equals(((SearchTerm) obj).kind) && Arrays.equals(this.tags, ((SearchTerm) obj).tags)) {
            return true;
        }
        return false;
    }
}
