/*
 * Orders string-score pairs by descending score, so sorting puts the highest score first and equal
 * scores tie.
 */
package quarato;

import com.helpshift.util.f0_2;

import java.util.Comparator;

public final class DescendingScoreComparator implements Comparator<f0_2<String, Double>> {

    @Override
    public int compare(f0_2<String, Double> item1, f0_2<String, Double> item2) {
        return item1.b.equals(item2.b) ? 0 : item1.b > item2.b ? -1 : 1;
    }
}
