package com.sellerex.websocket.proxy.protocol;

import com.google.protobuf.Internal;

/**
 * The platform a ClientToken is sent from. The numbers are this project's own choice (the server's are not known).
 */
public enum ClientPlatform implements Internal.EnumLite {
    PLATFORM_UNKNOWN(0),
    PLATFORM_ANDROID(1),
    UNRECOGNIZED(-1),
    ;

    private final int value;

    ClientPlatform(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static ClientPlatform forNumber(int value) {
        switch (value) {
            case 0: return PLATFORM_UNKNOWN;
            case 1: return PLATFORM_ANDROID;
            default: return null;
        }
    }
}
