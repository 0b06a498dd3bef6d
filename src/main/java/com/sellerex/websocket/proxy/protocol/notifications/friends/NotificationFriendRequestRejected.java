package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NotificationFriendRequestRejected extends GeneratedMessageLite<com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected, com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected.Builder> implements MessageLiteOrBuilder {
    private static final com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected DEFAULT_INSTANCE;
    private static volatile Parser<com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected> PARSER = null;
    public static final int REQUESTEE_ACCOUNT_FIELD_NUMBER = 1;
    private IdSocialAccount requesteeAccount_;

    public static final class Builder extends GeneratedMessageLite.Builder<com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected.DEFAULT_INSTANCE);
        }
    }

    private NotificationFriendRequestRejected() {
    }

    // Cases follow the ordinal order of MethodToInvoke.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                Object[] objArr2 = new Object[]{"requesteeAccount_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", objArr2);
            case 3:
                return new com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected> parser = PARSER;
                if (parser == null) {
                    synchronized (com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected defaultInstance = new com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected.class, defaultInstance);
    }

    public IdSocialAccount getRequesteeAccount() {
        IdSocialAccount idSocialAccount = this.requesteeAccount_;
        return idSocialAccount == null ? IdSocialAccount.getDefaultInstance() : idSocialAccount;
    }

    private void setRequesteeAccount(IdSocialAccount value) {
        value.getClass();
        this.requesteeAccount_ = value;
    }

    private void mergeRequesteeAccount(IdSocialAccount value) {
        value.getClass();
        IdSocialAccount idSocialAccount = this.requesteeAccount_;
        if (idSocialAccount == null || idSocialAccount == IdSocialAccount.getDefaultInstance()) {
            this.requesteeAccount_ = value;
        } else {
            this.requesteeAccount_ = (IdSocialAccount) ((com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.Builder) IdSocialAccount.newBuilder(this.requesteeAccount_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearRequesteeAccount() {
        this.requesteeAccount_ = null;
    }

    public boolean hasRequesteeAccount() {
        return this.requesteeAccount_ != null;
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
