package viewmodel;

import android.text.TextUtils;

import com.helpshift.util.f0_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.conversation.ChatController;
import app.conversation.ConversationModel;
import app.observable.VisibilityEvent;
import app.quarato.QuaraToTree;
import app.session.SessionContext;
import app.storage.ComponentProvider;
import domain.TaskExecutor;
import logging.Log2;
import quarato.FetchTreeTask;
import quarato.QuaraToItem;
import quarato.QuaraToListResponse;
import quarato.QuaraToModelEntry;
import quarato.QuaraToResponse;
import quarato.QuaraToRootResponse;
import quarato.QuaraToTreeNode;
import quarato.QuaraToTreeResponse;
import quarato.SearchIntentItem;
import renderers.SmartIntentRenderer;

/**
 * The smart-intent sheet of a conversation: its user's tree (fetched from the server and stored by
 * quarato.QuaraToManager) shown as a stack of states (responseStack: the top level, an opened intent's children,
 * a search's matches scored by QuaraToScorer); the state on top is what the renderer shows. A chosen intent, or
 * the text typed in the sheet, is sent as the player's message.
 */
public final class SmartIntentViewModel {
    public static final int MAX_MATCHES = 5;
    public static final double MATCH_THRESHOLD = 0.9;

    public final ChatController controller;
    public final ConversationModel conversation;
    public final TaskExecutor domain;
    public final ComponentProvider platform;
    public final SessionContext user;
    public final String title;
    public final String inputHint;
    public SmartIntentRenderer renderer;
    public final ResponseStack responseStack = new ResponseStack();
    /** Whether the sheet's send button shows: while its search holds text. */
    public final VisibilityEvent sendVisible = new VisibilityEvent();
    public List<QuaraToTreeNode> roots = new ArrayList<>();
    public String searchText;

    public SmartIntentViewModel(ChatController controller, TaskExecutor domain, ComponentProvider platform, String title, String inputHint) {
        this.controller = controller;
        this.conversation = (ConversationModel) controller.conversation;
        this.domain = domain;
        this.platform = platform;
        this.user = controller.session;
        this.title = title;
        this.inputHint = inputHint;
    }

    /**
     * Fetches the user's tree on the support part's background thread; when one is stored, its top level is shown.
     */
    public void start() {
        domain.submit(() -> {
            new FetchTreeTask(domain.quaraToManager, user).run();
            QuaraToTree tree = domain.quaraToManager.getTree(user);
            if (tree != null) {
                controller.taskQueue.post(() -> showTree(tree));
            }
        });
    }

    public void showTree(QuaraToTree tree) {
        try {
            roots = parseNodes(new JSONArray(tree.tree));
        } catch (JSONException e) {
            Log2.warn("Helpshift_SmartVM", "Unreadable smart intent tree", e, null);
            return;
        }
        responseStack.clear();
        responseStack.push(new QuaraToRootResponse(String.valueOf(tree.version), userId(), roots, title, inputHint));
        render();
    }

    private static List<QuaraToTreeNode> parseNodes(JSONArray intents) throws JSONException {
        List<QuaraToTreeNode> nodes = new ArrayList<>();
        for (int i = 0; i < intents.length(); i++) {
            JSONObject intent = intents.getJSONObject(i);
            JSONArray children = intent.optJSONArray("children");
            nodes.add(new QuaraToTreeNode(intent.getString("id"), intent.getString("label"),
                    children == null ? new ArrayList<>() : parseNodes(children)));
        }
        return nodes;
    }

    private String userId() {
        return String.valueOf(user.localId);
    }

    private void render() {
        if (renderer != null && responseStack.peek() != null) {
            ((ConversationalRenderer) renderer).showQuaraTo(responseStack.peek());
        }
    }

    /** The node of an intent id and the node above it (null for a top-level one); null if the tree has none. */
    private QuaraToTreeNode[] find(String id) {
        for (QuaraToTreeNode root : roots) {
            if (root.id.equals(id)) {
                return new QuaraToTreeNode[]{root, null};
            }
            for (QuaraToTreeNode child : root.children) {
                if (child.id.equals(id)) {
                    return new QuaraToTreeNode[]{child, root};
                }
            }
        }
        return null;
    }

    public String labelOf(String id) {
        QuaraToTreeNode[] found = find(id);
        return found == null ? null : found[0].label;
    }

    /**
     * A top-level intent was opened: its children are listed.
     */
    public void openRootIntent(String id) {
        QuaraToTreeNode[] found = find(id);
        if (found == null) {
            return;
        }
        responseStack.popUntil(QuaraToRootResponse.class);
        responseStack.push(new QuaraToTreeResponse(id, userId(), true, found[0].children));
        render();
    }

    /**
     * What the user's stored model knows of an intent (the weight of each word for it), or null.
     */
    public QuaraToModelEntry findIntentModel(String id) {
        QuaraToTree tree = domain.quaraToManager.getTree(user);
        if (tree == null || tree.models.isEmpty()) {
            return null;
        }
        try {
            JSONObject weights = new JSONObject(tree.models.get(0).model).getJSONObject("intents").optJSONObject(id);
            if (weights == null) {
                return null;
            }
            Map<String, Double> map = new HashMap<>();
            for (Iterator<String> words = weights.keys(); words.hasNext(); ) {
                String word = words.next();
                map.put(word, weights.getDouble(word));
            }
            return new QuaraToModelEntry(id, map);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Text typed in the sheet's search: it lists the intents that the model scores best for it (those above an
     * even share, at most MAX_MATCHES, until MATCH_THRESHOLD of the score is covered); empty text goes back to the
     * tree's state.
     */
    public void onTextChanged(CharSequence text) {
        searchText = text.toString();
        sendVisible.setVisible(!TextUtils.isEmpty(searchText.trim()));
        if (responseStack.peek() == null) {
            return;
        }
        responseStack.popUntil(QuaraToTreeResponse.class);
        if (searchText.trim().isEmpty()) {
            render();
            return;
        }
        List<f0_2<String, Double>> scores = domain.quaraToManager.scorer.score(user, searchText, MAX_MATCHES, MATCH_THRESHOLD);
        List<QuaraToItem> matches = new ArrayList<>();
        for (f0_2<String, Double> score : scores) {
            QuaraToTreeNode[] found = find(score.a);
            if (found == null || (scores.size() > 1 && score.b <= evenShare())) {
                continue;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("iid", score.a);
            data.put("score", score.b);
            matches.add(new SearchIntentItem(score.a, found[0].label, found[1] == null ? "" : found[1].label, searchText, data));
        }
        QuaraToListResponse response = new QuaraToListResponse(searchText, userId(), !matches.isEmpty(), matches);
        response.clearInputOnReset = true;
        responseStack.push(response);
        render();
    }

    /** The score of each intent when the text tells none apart: 1 over the model's count of intents. */
    private double evenShare() {
        QuaraToTree tree = domain.quaraToManager.getTree(user);
        try {
            return 1.0 / new JSONObject(tree.models.get(0).model).getJSONObject("intents").length();
        } catch (JSONException | RuntimeException e) {
            return 0.0;
        }
    }

    /**
     * The sheet's reset: back to the tree's top level.
     */
    public void reset() {
        while (responseStack.size() > 1) {
            responseStack.pop();
        }
        render();
    }

    /**
     * The sheet expanded: text already typed in the conversation's input is searched.
     */
    public void onBottomSheetExpanded() {
        Log2.debug("Helpshift_SmartVM", "Smart intent bottom sheet state changed to expanded mode", null, null);
        String typed = controller.inputText.text;
        if (typed != null && !typed.trim().isEmpty() && !(responseStack.peek() instanceof QuaraToListResponse)) {
            onTextChanged(typed);
        }
    }

    /**
     * The sheet's states are dropped (the sheet closes); the last search text stays for the analytics data.
     */
    public void clearState() {
        responseStack.clear();
    }

    public Map<String, Object> getAnalyticsData() {
        Map<String, Object> data = new HashMap<>();
        data.put("acid", conversation.conversationId);
        if (searchText != null) {
            data.put("stxt", searchText);
        }
        return data;
    }

    /**
     * A chosen intent goes out as the player's message (its label), reported with the search that found it.
     */
    public void sendIntent(String intentId, String searchText, Map<String, Object> searchData) {
        String label = labelOf(intentId);
        if (label == null) {
            return;
        }
        Map<String, Object> data = getAnalyticsData();
        data.put("iid", intentId);
        if (searchText != null) {
            data.put("stxt", searchText);
            data.putAll(searchData);
        }
        domain.analytics.track(29, data);
        controller.sendTextMessage(label);
    }

    /**
     * The text typed in the sheet goes out as the player's message, without an intent.
     */
    public void sendQuery() {
        if (searchText == null || searchText.trim().isEmpty()) {
            return;
        }
        String text = searchText.trim();
        ((ConversationalRenderer) renderer).onIntentSelected();
        clearState();
        searchText = null;
        controller.sendTextMessage(text);
    }

    /**
     * The sheet's states, the one shown on top.
     */
    public static final class ResponseStack {
        private final ArrayDeque<QuaraToResponse> states = new ArrayDeque<>();

        public void push(QuaraToResponse response) {
            states.push(response);
        }

        public QuaraToResponse peek() {
            return states.peek();
        }

        public QuaraToResponse pop() {
            return states.pop();
        }

        public int size() {
            return states.size();
        }

        public void clear() {
            states.clear();
        }

        /** Drops states until one of the kind is on top (the bottom one always stays). */
        public void popUntil(Class<? extends QuaraToResponse> kind) {
            while (states.size() > 1 && !kind.isInstance(states.peek())) {
                states.pop();
            }
        }
    }
}
