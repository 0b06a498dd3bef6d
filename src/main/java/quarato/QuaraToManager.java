/*
 * Keeps each user's smart intent tree and its model in a shared search store and reports on them
 * to one listener. loadTree either posts an available task and then checks the tree's model, or
 * clears stored data and posts an unavailable task. The refresh checks compare last_refreshed_at
 * with a configured cache time first. A model older than its SLA is fetched by a FetchModelTask on
 * the executor, and pendingModelUsers stops a second fetch for that user being queued. Static
 * helpers take the manager first, build request params and stamp refresh times under the database
 * lock.
 */
package quarato;

import domain.TaskExecutor;

import android.content.ContentValues;

import conversation.ConversationQuaraToListener;
import conversation.TreeAvailableTask;
import conversation.TreeUnavailableTask;


import app.ui.ViewUtil;

import app.storage.ComponentProvider;
import app.storage.SearchStore;
import app.storage.SupportComponent;

import time.TimeUtil;

import app.quarato.QuaraToModel;
import app.quarato.QuaraToTree;

import logging.Log2;

import app.session.SessionContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;


import app.intentdb.QuaraToDatabase;

public final class QuaraToManager {

    public TaskExecutor executor;
    public ComponentProvider provider;
    public Set<Long> pendingTreeUsers = Collections.synchronizedSet(new HashSet<>());
    // Local ids of users for which a model fetch has been queued
    public Set<Long> pendingModelUsers = Collections.synchronizedSet(new HashSet<>());
    public SearchStore searchStore;
    /**
     * The notify methods cast this to ConversationQuaraToListener and post to it only when its
     * session's local id matches; null means no one is told.
     */
    public QuaraToListener listener;
    public QuaraToScorer scorer;

    public QuaraToManager(ComponentProvider platform,
                              TaskExecutor support) {
        executor = support;
        provider = platform;
        // The provider must be a SupportComponent. Locking on the component lets only one
        // SearchStore be created per component even when managers are built on several threads;
        // the scorer reads that same store.
        SupportComponent component = (SupportComponent) platform;
        SearchStore store;
        // Lazily creates the shared search store of the component
        synchronized (component) {
            if (component.searchStore == null) {
                component.searchStore = new SearchStore(component.context);
            }
            store = component.searchStore;
        }
        searchStore = store;
        scorer = new QuaraToScorer(store);
    }

    /**
     * Builds the request data for fetching the model of the given tree.
     */
    public static app.network.RequestContext buildModelRequestData(QuaraToManager manager,
                                                    SessionContext sessionContext,
                                                    QuaraToTree tree) {
        // Starts from the session's auth params and adds the tree version as text, e.g. version 7
        // gives tree_version "7".
        HashMap params = ViewUtil.buildAuthParams(sessionContext);
        params.put("tree_version", String.valueOf(tree.version));
        return new app.network.RequestContext(params);
    }

    /**
     * Removes the stored model of the tree if it is older than the client side cache time.
     */
    public static void refreshModelIfStale(QuaraToManager manager,
                                           SessionContext sessionContext,
                                           QuaraToTree tree) {
        // Does nothing without a stored model. The default cache time of 259200000 ms is three
        // days, and the test uses >=, so a model refreshed exactly three days ago is cleared,
        // together with its route key.
        QuaraToModel model = manager.searchStore.readSearchModel(tree.localId);
        if (model != null) {
            long modelRefreshedAt = model.lastRefreshedAt;
            if (TimeUtil.now(manager.provider) - modelRefreshedAt
                    >= manager.executor.settings.config.getLong("quaraToClientCache", 259200000L)) {
                manager.clearModel(sessionContext, tree);
            }
        }
    }

    public static void updateModelRefreshedAt(QuaraToManager manager, long treeLocalId) {
        // Stamps the current time on every model row of the tree. Locking the database object
        // serializes this with other writers that lock it; a failed update is only logged, so the
        // caller cannot tell it failed.
        long currentTime = TimeUtil.now(manager.provider);
        QuaraToDatabase database = manager.searchStore.database;
        synchronized (database) {
            ContentValues values = new ContentValues();
            values.put("last_refreshed_at", Long.valueOf(currentTime));
            String[] args = {String.valueOf(treeLocalId)};
            try {
                database.dbHelper.getWritableDatabase().update("si_models_table", values, "tree_local_id = ? ", args);
            } catch (Exception e) {
                Log2.error("Helpshift_SiDB", "Error in updating model refreshedAt", e);
            }
        }
    }

    /**
     * Builds the request data for fetching the tree of the given user.
     */
    public static app.network.RequestContext buildTreeRequestData(QuaraToManager manager,
                                                   SessionContext sessionContext) {
        HashMap params = ViewUtil.buildAuthParams(sessionContext);
        // The component's app id goes in as platform_id.
        params.put("platform_id", ((SupportComponent) manager.provider).appId);
        return new app.network.RequestContext(params);
    }

    /**
     * Notifies the listener about the stored tree, or clears the stored data and reports the
     * tree as unavailable when there is none.
     */
    public static void loadTree(QuaraToManager manager, SessionContext sessionContext) {
        // With a tree, the available path also checks the model; without one, both route keys and
        // any stored data are cleared before the unavailable task is posted.
        QuaraToTree tree = manager.searchStore.readSearchTree(sessionContext);
        if (tree != null) {
            manager.onTreeAvailable(sessionContext, tree);
        } else {
            manager.clearTreeAndModel(sessionContext);
            manager.onTreeUnavailable(sessionContext);
        }
    }

    /**
     * Clears the stored tree if it is older than the client side cache time and notifies the
     * listener about the tree that remains, if any.
     */
    public static void refreshTreeIfStale(QuaraToManager manager, SessionContext sessionContext) {
        QuaraToTree tree = manager.searchStore.readSearchTree(sessionContext);
        boolean cleared = false;
        if (tree != null) {
            long treeRefreshedAt = tree.lastRefreshedAt;
            if (TimeUtil.now(manager.provider) - treeRefreshedAt
                    >= manager.executor.settings.config.getLong("quaraToClientCache", 259200000L)) {
                // With the default three-day cache, a tree refreshed four days ago is cleared
                // here, and a successful clear alone decides that the listener hears unavailable.
                cleared = manager.clearTreeAndModel(sessionContext);
            }
        }
        QuaraToTree currentTree = null;
        // The tree is read again when it was fresh, absent, or when the delete reported nothing
        // removed; only a still-stored tree is reported available.
        if (!cleared) {
            currentTree = manager.searchStore.readSearchTree(sessionContext);
        }
        if (currentTree != null) {
            manager.onTreeAvailable(sessionContext, currentTree);
        } else {
            manager.onTreeUnavailable(sessionContext);
        }
    }

    public static void updateTreeRefreshedAt(QuaraToManager manager, SessionContext sessionContext) {
        // Same as updateModelRefreshedAt but for the user's tree row, keyed by the session's local
        // id.
        long currentTime = TimeUtil.now(manager.provider);
        QuaraToDatabase database = manager.searchStore.database;
        synchronized (database) {
            ContentValues values = new ContentValues();
            values.put("last_refreshed_at", Long.valueOf(currentTime));
            String[] args = {String.valueOf(sessionContext.localId)};
            try {
                database.dbHelper.getWritableDatabase().update("si_tree_table", values, "user_local_id = ? ", args);
            } catch (Exception e) {
                Log2.error("Helpshift_SiDB", "Error in updating tree refreshedAt", e);
            }
        }
    }

    /**
     * Removes the model route key and the stored model of the tree.
     *
     * @param sessionContext
     * @param tree
     * @return True if the stored model was removed
     */
    public final boolean clearModel(SessionContext sessionContext,
                                    QuaraToTree tree) {
        // A null argument returns false before any route key or row is touched.
        if (sessionContext == null || tree == null) {
            return false;
        }
        // The route key is removed whether or not any model row is deleted, so a false return can
        // still follow a key removal.
        removeRoute(buildRouteKey(sessionContext, "smart_intent_model_route"));
        return searchStore.database.deleteModels(tree.localId);
    }

    /**
     * Removes the tree and model route keys and the stored tree of the user.
     *
     * @param sessionContext
     * @return True if the stored tree was removed
     */
    public final boolean clearTreeAndModel(SessionContext sessionContext) {
        if (sessionContext == null) {
            return false;
        }
        // Both route keys go first; the result reflects only the store delete.
        removeRoute(buildRouteKey(sessionContext, "smart_intent_tree_route"));
        removeRoute(buildRouteKey(sessionContext, "smart_intent_model_route"));
        return searchStore.deleteTreeAndModel(sessionContext);
    }

    public final String buildRouteKey(SessionContext SessionContext, String route) {
        // Prefixes the route with the user's local id, e.g. local id 42 and
        // smart_intent_tree_route give 42_smart_intent_tree_route; a null session throws
        // NullPointerException.
        return SessionContext.localId + "_" + route;
    }

    public final void onTreeAvailable(SessionContext sessionContext, QuaraToTree tree) {
        Log2.debug("Helpshift_SmartIntDM","Smart intent tree available", null, null);
        if (listener != null) {
            ConversationQuaraToListener conversationListener = (ConversationQuaraToListener) listener;
            // Events for another user's session are dropped; a matching one is handed to the
            // listener's UI poster.
            if (conversationListener.sessionContext.localId.equals(sessionContext.localId)) {
                conversationListener.uiPoster.post(new TreeAvailableTask(conversationListener, tree));
            }
        }
        // Runs even with no listener, so an available tree always leads to a model freshness
        // check.
        fetchModelIfNeeded(sessionContext, tree);
    }

    public final void onTreeUnavailable(SessionContext sessionContext) {
        Log2.debug("Helpshift_SmartIntDM","Smart intent tree unavailable", null, null);
        if (listener != null) {
            ConversationQuaraToListener conversationListener = (ConversationQuaraToListener) listener;
            if (conversationListener.sessionContext.localId.equals(sessionContext.localId)) {
                conversationListener.uiPoster.post(new TreeUnavailableTask(conversationListener));
            }
        }
    }

    /**
     * Queues a model fetch unless the stored model is within its SLA or a fetch is already
     * queued for the user.
     */
    public final void fetchModelIfNeeded(SessionContext sessionContext, QuaraToTree tree) {
        long treeLocalId = tree.localId;
        QuaraToModel model = searchStore.readSearchModel(treeLocalId);
        boolean modelFresh = false;
        if(model != null) {
            long modelRefreshedAt = model.lastRefreshedAt;
            // The default SLA is 10*60*1000 = 600000 ms, ten minutes: a model refreshed five
            // minutes ago counts as fresh, while one refreshed twelve minutes ago, or no model,
            // calls for a fetch.
            long modelSLA = executor.settings.config.getLong(
                    "quaraToModelSLA", 10*60*1000L);
            if (TimeUtil.now(provider) - modelRefreshedAt < modelSLA) {
                modelFresh = true;
            }
        }
        // A user already in pendingModelUsers gets no second FetchModelTask; the id is added
        // before the task is submitted.
        if (!modelFresh && !pendingModelUsers.contains(sessionContext.localId)) {
            pendingModelUsers.add(sessionContext.localId);
            executor.submit(new FetchModelTask(this, tree, sessionContext));
        }
    }

    public final void removeRoute(String route) {
        ((SupportComponent) provider).keyValueStore.removeKey(route);
    }

    public final QuaraToTree getTree(SessionContext sessionContext) {
        // Returns the stored tree as is, with no staleness check and no listener notice.
        return searchStore.readSearchTree(sessionContext);
    }
}
