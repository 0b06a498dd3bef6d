/*
 * Stand-in for the attribution SDK's observation callback (not served here, see LogLevel): it receives each
 * finished package of observed events, for the game to send on.
 */
package com.adjust.sdk;

public interface OnObservationPackageListener {
    void sendPackage(ObservationPackage observationPackage);
}
