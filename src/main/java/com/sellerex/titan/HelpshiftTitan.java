package com.sellerex.titan;

/** The engine's entry to the support chat, as PushMessageService calls it for a push whose origin is helpshift. */
public final class HelpshiftTitan {
    private HelpshiftTitan() {
    }

    public static void callInit() {
    }

    public static void start(String apiKey, String domain, String appId) {
    }

    public static void requestNotificationCount() {
    }
}
