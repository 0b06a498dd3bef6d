/*
 * Task that stores a fetched config on a RefreshController, clears its config error and stops the
 * refreshing state. It then shows the config and reports the update.
 */
package app.conversation;

import app.core.Task;
import app.data.ConfigData;

public final class ApplyConfigTask extends Task {

    public final RefreshController controller;
    public final ConfigData config;

    public ApplyConfigTask(RefreshController controller, ConfigData config) {
        this.controller = controller;
        this.config = config;
    }

    @Override
    public final void execute() {
        RefreshController controller = this.controller;
        ConfigData config = this.config;

        // Both fields are set before the three calls below, so any read of them inside those calls
        // sees the new config and no error.
        controller.config = config;
        controller.configError = null;

        controller.setRefreshing(false);
        controller.showConfig(config);
        controller.onConfigUpdated(config);
    }
}
