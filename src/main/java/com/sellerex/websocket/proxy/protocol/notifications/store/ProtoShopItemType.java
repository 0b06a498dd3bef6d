/*
 * Shop item kinds as protobuf enum values, each with its wire number; UNRECOGNIZED holds -1.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.Internal;

public enum ProtoShopItemType implements Internal.EnumLite {
    UNKNOWN(0),
    SEASON_PASS(1),
    UNRECOGNIZED(-1),
    ;

    private final int value;

    ProtoShopItemType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        // Asking UNRECOGNIZED for its number throws instead of returning -1.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }
}
