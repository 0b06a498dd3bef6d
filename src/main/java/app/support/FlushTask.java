/*
 * Runnable that calls DeviceInfo.flush on whichever thread runs it.
 */
package app.support;

import app.device.DeviceInfo;

public final class FlushTask implements Runnable {
    public final void run() {
        DeviceInfo.flush();
    }
}
