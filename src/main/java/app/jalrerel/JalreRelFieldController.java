package app.jalrerel;

import app.storage.ComponentProvider;
import app.storage.SupportComponent;
import ka.JalreRelFieldStorage;

/**
 * The custom issue fields that the host sets for new conversations (JalreRelStoreTask stores them).
 */
public final class JalreRelFieldController {
    public final JalreRelFieldStorage storage;

    public JalreRelFieldController(ComponentProvider platform) {
        this.storage = new JalreRelFieldStorage(((SupportComponent) platform).keyValueStore);
    }
}
