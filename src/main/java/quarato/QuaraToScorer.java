package quarato;

import com.helpshift.util.f0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.quarato.QuaraToTree;
import app.session.SessionContext;
import app.storage.SearchStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public final class QuaraToScorer {

    public SearchStore searchStore;

    public QuaraToScorer(SearchStore search) {
        searchStore = search;
    }

    /**
     * Keeps at most max items of the sorted scores and stops collecting once the cumulative
     * score of the kept items reaches the threshold.
     * @param scores
     * @param max
     * @param cumulativeThreshold
     * @return
     */
    public final List<f0_2<String, Double>> selectTopScores(List<f0_2<String, Double>> scores,
                                                           int max,
                                                           double cumulativeThreshold) {

        // This expects scores sorted in descending order, as pairAndSort returns them. max above
        // the list size is clamped, and max of 0 or less yields an empty list.
        int size = Math.min(scores.size(), max);
        List<f0_2<String, Double>> result = new ArrayList<>();
        double cumulativeSum = 0.0;
        for (int i = 0; i < size; i++) {
            f0_2<String, Double> scoreItem = scores.get(i);
            result.add(scoreItem);
            cumulativeSum += scoreItem.b;
            // The item that reaches the threshold is kept. For example, scores 0.5, 0.3, 0.2 with
            // threshold 0.7 keep the first two, since their sum is 0.8.
            if (cumulativeSum >= cumulativeThreshold) {
                break;
            }
        }

        return result;
    }

    /**
     * Normalizes the scores using softmax normalization.
     *
     * @param scoreList
     * @return
     */
    public final List<Double> softmax(List<Double> scoreList) {
        // Subtracting the maximum makes the largest exponent 0, so exp cannot overflow. An empty
        // list throws in Collections.max.
        Double max = Collections.max(scoreList);
        List<Double> normalizedList = new ArrayList<>();
        for (Double score : scoreList) {
            normalizedList.add(score - max);
        }

        List<Double> expMaxSumScoreList = new ArrayList<>();
        Double sumOfValue = 0.0;
        for (double normailzedScore : normalizedList) {
            double expValue = Math.exp(normailzedScore);
            expMaxSumScoreList.add(expValue);
            sumOfValue += expValue;
        }

        if (sumOfValue == 0.0) {
            return expMaxSumScoreList;
        }

        // For example, [1, 2, 3] gives exps [0.135, 0.368, 1] with a sum of 1.503, which yields
        // [0.090, 0.245, 0.665].
        List<Double> softMaxedScores = new ArrayList<>();
        for (Double expVal : expMaxSumScoreList) {
            softMaxedScores.add(expVal / sumOfValue);
        }
        return softMaxedScores;
    }

    /**
     * Pairs each message id with its score and sorts the pairs by descending score.
     * Returns an empty list if the sizes differ.
     *
     * @param scores
     * @param messages
     * @return
     */
    public final List<f0_2<String, Double>> pairAndSort(List<Double> scores,
                                                       List<String> messages) {
        // A size mismatch returns an empty list instead of throwing.
        if (scores.size() != messages.size()) {
            return new ArrayList<>();
        }

        int size = scores.size();
        List<f0_2<String, Double>> zip = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            zip.add(new f0_2<>(messages.get(i), scores.get(i)));
        }
        // Collections.sort is stable, so equal scores keep their input order.
        Collections.sort(zip, new DescendingScoreComparator());

        return zip;
    }

    /**
     * The intents of the user's stored model that best match the typed text, best first: each
     * intent scores the sum of its weights of the text's words; the scores are softmax-normalized
     * and the top ones kept (selectTopScores). Empty without a stored tree or model.
     */
    public final List<f0_2<String, Double>> score(SessionContext user, String text, int max, double cumulativeThreshold) {
        QuaraToTree tree = searchStore.readSearchTree(user);
        if (tree == null || tree.models.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> intentIds = new ArrayList<>();
        List<Double> rawScores = new ArrayList<>();
        try {
            JSONObject intents = new JSONObject(tree.models.get(0).model).getJSONObject("intents");
            String[] words = text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
            for (java.util.Iterator<String> ids = intents.keys(); ids.hasNext(); ) {
                String intentId = ids.next();
                JSONObject weights = intents.getJSONObject(intentId);
                double score = 0.0;
                for (String word : words) {
                    score += weights.optDouble(word, 0.0);
                }
                intentIds.add(intentId);
                rawScores.add(score);
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }
        if (rawScores.isEmpty()) {
            return new ArrayList<>();
        }
        return selectTopScores(pairAndSort(softmax(rawScores), intentIds), max, cumulativeThreshold);
    }
}
