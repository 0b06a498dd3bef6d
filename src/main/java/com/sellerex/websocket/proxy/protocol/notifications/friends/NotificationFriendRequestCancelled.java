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

public final class NotificationFriendRequestCancelled extends GeneratedMessageLite<NotificationFriendRequestCancelled, NotificationFriendRequestCancelled.NotificationFriendRequestCancelledBuilder> implements MessageLiteOrBuilder {

    private static final NotificationFriendRequestCancelled DEFAULT_INSTANCE;

    public static final int REQUESTER_ACCOUNT_FIELD_NUMBER = 1;

    private IdSocialAccount requesterAccount_;

    private static volatile Parser<NotificationFriendRequestCancelled> PARSER;

    private NotificationFriendRequestCancelled() {
    }

    private void clearRequesterAccount() {
        this.requesterAccount_ = null;
    }

    private void mergeRequesterAccount(IdSocialAccount value) {
        value.getClass();
        IdSocialAccount idSocialAccount = this.requesterAccount_;
        if (idSocialAccount != null && idSocialAccount != IdSocialAccount.getDefaultInstance()) {
            this.requesterAccount_ = IdSocialAccount.newBuilder(this.requesterAccount_).mergeFrom(value).buildPartial();
        } else {
            this.requesterAccount_ = value;
        }
    }

    public static NotificationFriendRequestCancelled getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NotificationFriendRequestCancelledBuilder newBuilder() {
        return (NotificationFriendRequestCancelledBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationFriendRequestCancelledBuilder newBuilder(NotificationFriendRequestCancelled prototype) {
        return (NotificationFriendRequestCancelledBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static NotificationFriendRequestCancelled parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestCancelled parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCancelled parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCancelled parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCancelled parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestCancelled parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(CodedInputStream data) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCancelled parseFrom(CodedInputStream data, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<NotificationFriendRequestCancelled> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setRequesterAccount(IdSocialAccount value) {
        value.getClass();
        this.requesterAccount_ = value;
    }

    public IdSocialAccount getRequesterAccount() {
        IdSocialAccount idSocialAccount = this.requesterAccount_;
        return idSocialAccount == null ? IdSocialAccount.getDefaultInstance() : idSocialAccount;
    }

    public boolean hasRequesterAccount() {
        return this.requesterAccount_ != null;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(
                    DEFAULT_INSTANCE,
                    "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t",
                    new Object[]{"requesterAccount_"});
            case 3:
                return new NotificationFriendRequestCancelled();
            case 4:
                return new NotificationFriendRequestCancelledBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<NotificationFriendRequestCancelled> p = PARSER;
                if (p == null) {
                    synchronized (NotificationFriendRequestCancelled.class) {
                        p = PARSER;
                        if (p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }
                return p;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        DEFAULT_INSTANCE = new NotificationFriendRequestCancelled();
        GeneratedMessageLite.registerDefaultInstance(NotificationFriendRequestCancelled.class, DEFAULT_INSTANCE);
    }

    public static final class NotificationFriendRequestCancelledBuilder extends GeneratedMessageLite.Builder<NotificationFriendRequestCancelled, NotificationFriendRequestCancelledBuilder> implements MessageLiteOrBuilder {

        public NotificationFriendRequestCancelledBuilder() {
            super(NotificationFriendRequestCancelled.DEFAULT_INSTANCE);
        }

    }
}
