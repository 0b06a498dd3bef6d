/*
 * Runs on the service's handler thread once a binding connects. It converts the binder to the
 * typed interface and registers the bridge's death recipient on it. It then clears the bound flag
 * and runs every task that was queued while the bind was pending.
 */
package app.bind;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Iterator;

public final class ConnectedTask extends ServiceTask {
    public final ConnectionImpl connection;
    public final IBinder binder;

    public ConnectedTask(ConnectionImpl connection, IBinder iBinder) {
        super();
        this.connection = connection;
        this.binder = iBinder;
    }

    @Override // app.bind.ServiceTask
    public final void execute() {
        ServiceBridge bridge = this.connection.manager;
        // The service must be set before the queued tasks run, because runOrBind only runs a task
        // directly once service is non-null and bound is false.
        bridge.service = (IInterface) bridge.binderConverter.asInterface(this.binder);

        try {
            Logger2 logger = this.connection.manager.logger;
            logger.log(4, "linkToDeath", new Object[0]);
            IBinder serviceBinder = this.connection.manager.service.asBinder();
            DeathRecipient deathRecipient = connection.manager.deathRecipient;
            serviceBinder.linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
            Logger2 logger = this.connection.manager.logger;
            logger.error("linkToDeath failed");
        }

        ServiceBridge current = this.connection.manager;
        // Clearing bound before the drain means tasks submitted from now on run directly in
        // runOrBind instead of joining the queue again.
        this.connection.manager.bound = false;
        Iterator iterator = current.pendingTasks.iterator();

        while (iterator.hasNext()) {
            Runnable runnable = (Runnable) iterator.next();
            runnable.run();
        }

        this.connection.manager.pendingTasks.clear();
    }
}
