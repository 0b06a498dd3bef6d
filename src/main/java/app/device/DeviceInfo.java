package app.device;

import app.core2.EventDispatchTask;
import app.core2.SdkContext;
import app.support.SdkActions;

/**
 * Sends what the installed support part holds about this device and app now: the buffered
 * analytics events, which carry the device's details (EventDispatchTask).
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static void flush() {
        SdkContext context = SdkActions.getContext();
        if (context != null) {
            new EventDispatchTask(context).run();
        }
    }
}
