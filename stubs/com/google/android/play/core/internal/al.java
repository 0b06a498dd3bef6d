// Stand-in for Play Core's bind-failure exception (com.google.android.play.core, outside code that is not served
// here): what app.bind.ServiceBridge fails its queued tasks with when bindService refuses.
package com.google.android.play.core.internal;

public final class al extends RuntimeException {
    public al() {
        super("Failed to bind to the service.");
    }
}
