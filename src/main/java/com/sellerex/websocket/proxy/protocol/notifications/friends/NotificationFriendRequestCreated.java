package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NotificationFriendRequestCreated extends GeneratedMessageLite<com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated, com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated.Builder> implements MessageLiteOrBuilder {
    private static final com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated DEFAULT_INSTANCE;
    private static volatile Parser<com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated> PARSER = null;
    public static final int REQUESTER_ACCOUNT_FIELD_NUMBER = 1;
    public static final int REQUESTER_IMAGE_FIELD_NUMBER = 3;
    public static final int REQUESTER_NAME_FIELD_NUMBER = 2;
    private IdSocialAccount requesterAccount_;
    private IdImage requesterImage_;
    private String requesterName_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated.DEFAULT_INSTANCE);
        }
    }

    private NotificationFriendRequestCreated() {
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
                Object[] objArr2 = new Object[]{"requesterAccount_", "requesterName_", "requesterImage_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\t\u0002\u0208\u0003\t", objArr2);
            case 3:
                return new com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated> parser = PARSER;
                if (parser == null) {
                    synchronized (com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated.class) {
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
        com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated defaultInstance = new com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated.class, defaultInstance);
    }

    public IdSocialAccount getRequesterAccount() {
        IdSocialAccount idSocialAccount = this.requesterAccount_;
        return idSocialAccount == null ? IdSocialAccount.getDefaultInstance() : idSocialAccount;
    }

    private void setRequesterAccount(IdSocialAccount value) {
        value.getClass();
        this.requesterAccount_ = value;
    }

    private void mergeRequesterAccount(IdSocialAccount value) {
        value.getClass();
        IdSocialAccount idSocialAccount = this.requesterAccount_;
        if (idSocialAccount == null || idSocialAccount == IdSocialAccount.getDefaultInstance()) {
            this.requesterAccount_ = value;
        } else {
            this.requesterAccount_ = (IdSocialAccount) ((com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.Builder) IdSocialAccount.newBuilder(this.requesterAccount_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearRequesterAccount() {
        this.requesterAccount_ = null;
    }

    public IdImage getRequesterImage() {
        IdImage idImage = this.requesterImage_;
        return idImage == null ? IdImage.getDefaultInstance() : idImage;
    }

    private void setRequesterImage(IdImage value) {
        value.getClass();
        this.requesterImage_ = value;
    }

    private void mergeRequesterImage(IdImage value) {
        value.getClass();
        IdImage idImage = this.requesterImage_;
        if (idImage == null || idImage == IdImage.getDefaultInstance()) {
            this.requesterImage_ = value;
        } else {
            this.requesterImage_ = (IdImage) ((com.sellerex.websocket.proxy.protocol.common.IdImage.IdImageBuilder) IdImage.newBuilder(this.requesterImage_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearRequesterImage() {
        this.requesterImage_ = null;
    }

    public String getRequesterName() {
        return this.requesterName_;
    }

    public ByteString getRequesterNameBytes() {
        return ByteString.copyFromUtf8(this.requesterName_);
    }

    private void setRequesterName(String value) {
        value.getClass();
        this.requesterName_ = value;
    }

    private void clearRequesterName() {
        this.requesterName_ = getDefaultInstance().getRequesterName();
    }

    private void setRequesterNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.requesterName_ = value.toStringUtf8();
    }

    public boolean hasRequesterAccount() {
        return this.requesterAccount_ != null;
    }

    public boolean hasRequesterImage() {
        return this.requesterImage_ != null;
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
