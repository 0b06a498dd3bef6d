/*
 * Runs on the handler thread after the service disconnects. It removes the bridge's death
 * recipient from the current binder, which requires service to still be set, then drops the
 * service reference and clears the bound flag.
 */
package app.bind;

public final class DisconnectedTask extends ServiceTask {
    public final ConnectionImpl connection;

    public DisconnectedTask(ConnectionImpl connectionImpl) {
        super();
        this.connection = connectionImpl;
    }

    @Override // app.bind.ServiceTask
    public final void execute() {
        Logger2 logger = this.connection.manager.logger;
        logger.log(4, "unlinkToDeath", new Object[0]);
        this.connection.manager.service.asBinder().unlinkToDeath(this.connection.manager.deathRecipient, 0);
        this.connection.manager.service = null;
        this.connection.manager.bound = false;
    }
}
