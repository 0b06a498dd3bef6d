/*
 * Receives the platform's connect and disconnect callbacks for one ServiceBridge. It hands each
 * callback off as a task posted to that bridge's handler thread, so the connection state changes
 * happen there rather than on the callback thread.
 */
package app.bind;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ConnectionImpl implements ServiceConnection {
    public final ServiceBridge manager;


    public ConnectionImpl(ServiceBridge manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        Logger2 logger = this.manager.logger;
        logger.log(4, "ServiceConnectionImpl.onServiceConnected(%s)", new Object[]{componentName});
        // The binder travels inside the ConnectedTask, so it is converted to the service interface
        // later on the handler thread.
        this.manager.postToHandler(new ConnectedTask(this, binder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Logger2 logger = this.manager.logger;
        logger.log(4, "ServiceConnectionImpl.onServiceDisconnected(%s)", new Object[]{componentName});
        this.manager.postToHandler(new DisconnectedTask(this));
    }
}
