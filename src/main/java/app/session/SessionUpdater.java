package app.session;

import app.core2.SdkContext;
import app.storage.ComponentProvider;
import com.helpshift.g_2;
import domain.TaskExecutor;

/**
 * Brings the support session in line with the player after a migration: update() makes sure there
 * is an active user; updateWith(user) logs that player in (a name, b email, c user id, d token).
 */
public final class SessionUpdater {
    public final SdkContext context;
    public final TaskExecutor components;
    public final ComponentProvider platform;

    public SessionUpdater(SdkContext context, TaskExecutor components, ComponentProvider platform) {
        this.context = context;
        this.components = components;
        this.platform = platform;
    }

    public SessionContext update() {
        return components.userStore.getActiveUser();
    }

    public SessionContext updateWith(g_2 user) {
        return components.userStore.login(user.c, user.b, user.a, user.d);
    }
}
