/*
 * Runs on the handler thread to unbind. When a service is connected, it calls unbindService with
 * the stored connection and resets bound, service and connection. While a bind is still pending,
 * or when nothing is bound, it does nothing.
 */
package app.bind;

public final class UnbindTask extends ServiceTask {
    public final ServiceBridge bridge;

    public UnbindTask(ServiceBridge serviceBridge) {
        super();
        this.bridge = serviceBridge;
    }

    @Override // app.bind.ServiceTask
    public final void execute() {
        if (this.bridge.service != null) {
            Logger2 logger = this.bridge.logger;
            logger.log(4, "Unbind from service.", new Object[0]);
            this.bridge.context.unbindService(this.bridge.connection);
            this.bridge.bound = false;
            this.bridge.service = null;
            this.bridge.connection = null;
        }
    }
}
