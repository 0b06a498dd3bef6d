/*
 * Hands out conversation controllers per user session and keeps at most one cached controller, the
 * active user's, keyed by the session's localId. On a miss, getActiveController builds,
 * initializes and caches a controller, evicting any other user's. getController only reads the
 * cache and otherwise builds an uninitialized controller that it does not keep. Both methods are
 * synchronized on this instance, so cache reads and replacements do not interleave.
 */
package conversation;

import app.session.SessionContext;
import users.UserStore;

import domain.TaskExecutor;

import logging.Log2;

import app.storage.ComponentProvider;

import java.util.HashMap;

/**
 * Caches the conversation controller of the active user
 */
public final class ConversationInboxManager {

    public final ComponentProvider settings;
    public final TaskExecutor network;
    public final UserStore userManager;
    /**
     * Raw map from session localId to ConversationController; getActiveController clears it before
     * each insert, so it holds zero or one entry.
     */
    public HashMap controllers = new HashMap<>();

    public ConversationInboxManager(ComponentProvider settings, TaskExecutor network, UserStore userManager) {
        this.settings = settings;
        this.network = network;
        this.userManager = userManager;
    }

    public final synchronized ConversationController getActiveController() {
        ConversationController controller = null;
        try {
            SessionContext session = userManager.getActiveUser();
            controller = (ConversationController) controllers.get(session.localId);
            if(controller == null) {
                controller = new ConversationController(this.settings, this.network, session);
                controller.initialize();
                // Clearing before put drops the previous user's controller, so after a user switch
                // only the new user's controller remains.
                controllers.clear();
                controllers.put(session.localId, controller);
            }
        } catch (Exception e) {
            // Any exception, including one from getActiveUser or initialize, is logged and
            // setupState is set to 1; the method still returns whatever controller was reached,
            // which may be null or built but not cached.
            Log2.error("ConvInboxManagerDM", "Exception while setting up active conversation controller", e);
            this.network.setupState = 1;
        }
        return controller;
    }


    public final synchronized ConversationController getController(SessionContext session) {
        if (session == null) {
            return null;
        }
        ConversationController controller = (ConversationController) controllers.get(session.localId);
        // A miss builds a controller without calling initialize() and without storing it, so each
        // call for an uncached session gets a new instance.
        if(controller == null) {
            controller = new ConversationController(this.settings, this.network, session);
        }
        return controller;
    }
}
