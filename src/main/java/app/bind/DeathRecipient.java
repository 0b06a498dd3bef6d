package app.bind;

import android.os.IBinder;

/**
 * Linked to the bound service's binder; its death is reported to the bridge.
 */
public final class DeathRecipient implements IBinder.DeathRecipient {
    public final ServiceBridge bridge;

    public DeathRecipient(ServiceBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void binderDied() {
        bridge.handleBinderDeath();
    }
}
