/*
 * Shared type for IdSocialAccount and its Builder, adding no methods beyond MessageLiteOrBuilder.
 */
package com.sellerex.websocket.proxy.protocol.common;

import com.google.protobuf.MessageLiteOrBuilder;

public interface IdSocialAccountOrBuilder extends
    MessageLiteOrBuilder {
}
