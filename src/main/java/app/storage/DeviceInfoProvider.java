package app.storage;

/**
 * The device's details for support requests.
 */
public interface DeviceInfoProvider {
    String getDeviceId();

    String getAppIdentifier();
}
