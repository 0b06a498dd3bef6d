package com.sellerex.websocket.proxy.protocol.notifications.invitetoplay;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;

public final class NotificationInviteToPlayRejected extends com.google.protobuf.GeneratedMessageLite<
        NotificationInviteToPlayRejected, NotificationInviteToPlayRejected.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    private NotificationInviteToPlayRejected() {
    }

    public static final int INVITEE_ACCOUNT_FIELD_NUMBER = 1;
    private com.sellerex.websocket.proxy.protocol.common.IdSocialAccount inviteeAccount_;

    public boolean hasInviteeAccount() {
        return inviteeAccount_ != null;
    }

    public com.sellerex.websocket.proxy.protocol.common.IdSocialAccount getInviteeAccount() {
        return inviteeAccount_ == null ? com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.getDefaultInstance() : inviteeAccount_;
    }

    private void setInviteeAccount(com.sellerex.websocket.proxy.protocol.common.IdSocialAccount value) {
        value.getClass();
        inviteeAccount_ = value;
    }

    private void mergeInviteeAccount(com.sellerex.websocket.proxy.protocol.common.IdSocialAccount value) {
        value.getClass();
        if (inviteeAccount_ != null &&
                inviteeAccount_ != com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.getDefaultInstance()) {
            inviteeAccount_ =
                    com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.newBuilder(inviteeAccount_).mergeFrom(value).buildPartial();
        } else {
            inviteeAccount_ = value;
        }
    }

    private void clearInviteeAccount() {
        inviteeAccount_ = null;
    }

    public static NotificationInviteToPlayRejected parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static NotificationInviteToPlayRejected parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationInviteToPlayRejected parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static NotificationInviteToPlayRejected parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationInviteToPlayRejected parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static NotificationInviteToPlayRejected parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationInviteToPlayRejected parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static NotificationInviteToPlayRejected parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationInviteToPlayRejected parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationInviteToPlayRejected parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationInviteToPlayRejected parseFrom(ByteBuffer buffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static NotificationInviteToPlayRejected parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }


    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(NotificationInviteToPlayRejected prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<NotificationInviteToPlayRejected, Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        public final Builder setInviteeAccount(com.sellerex.websocket.proxy.protocol.common.IdSocialAccount value) {
            copyOnWrite();
            instance.setInviteeAccount(value);
            return this;
        }

        public final Builder mergeInviteeAccount(com.sellerex.websocket.proxy.protocol.common.IdSocialAccount value) {
            copyOnWrite();
            instance.mergeInviteeAccount(value);
            return this;
        }

        public final Builder clearInviteeAccount() {
            copyOnWrite();
            instance.clearInviteeAccount();
            return this;
        }

    }

    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // cases are ordinals of the requested method
        switch (method.ordinal()) {
            case 3: {
                return new NotificationInviteToPlayRejected();
            }
            case 4: {
                return new Builder();
            }
            case 2: {
                java.lang.Object[] objects = new java.lang.Object[]{
                        "inviteeAccount_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                com.google.protobuf.Parser<NotificationInviteToPlayRejected> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationInviteToPlayRejected.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final NotificationInviteToPlayRejected DEFAULT_INSTANCE;

    static {
        NotificationInviteToPlayRejected defaultInstance = new NotificationInviteToPlayRejected();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                NotificationInviteToPlayRejected.class, defaultInstance);
    }

    public static NotificationInviteToPlayRejected getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<NotificationInviteToPlayRejected> PARSER;

    public static com.google.protobuf.Parser<NotificationInviteToPlayRejected> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
