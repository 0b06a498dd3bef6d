package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NotificationFriendRequestAccepted extends GeneratedMessageLite<NotificationFriendRequestAccepted, NotificationFriendRequestAccepted.NotificationFriendRequestAcceptedBuilder> implements MessageLiteOrBuilder {

    private static final NotificationFriendRequestAccepted DEFAULT_INSTANCE;

    public static final int REQUESTEE_FIELD_NUMBER = 1;

    private Friend requestee_;

    private static volatile Parser<NotificationFriendRequestAccepted> PARSER;

    private NotificationFriendRequestAccepted() {
    }

    private void clearRequestee() {
        this.requestee_ = null;
    }

    private void mergeRequestee(Friend value) {
        value.getClass();
        Friend friend = this.requestee_;
        if (friend != null && friend != Friend.getDefaultInstance()) {
            this.requestee_ = Friend.newBuilder(this.requestee_).mergeFrom(value).buildPartial();
        } else {
            this.requestee_ = value;
        }
    }

    public static NotificationFriendRequestAccepted getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NotificationFriendRequestAcceptedBuilder newBuilder() {
        return (NotificationFriendRequestAcceptedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationFriendRequestAcceptedBuilder newBuilder(NotificationFriendRequestAccepted prototype) {
        return (NotificationFriendRequestAcceptedBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static NotificationFriendRequestAccepted parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestAccepted parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestAccepted parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestAccepted parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(CodedInputStream data) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestAccepted parseFrom(CodedInputStream data, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<NotificationFriendRequestAccepted> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setRequestee(Friend value) {
        value.getClass();
        this.requestee_ = value;
    }

    public Friend getRequestee() {
        Friend friend = this.requestee_;
        return friend == null ? Friend.getDefaultInstance() : friend;
    }

    public boolean hasRequestee() {
        return this.requestee_ != null;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"requestee_"});
            case 3:
                return new NotificationFriendRequestAccepted();
            case 4:
                return new NotificationFriendRequestAcceptedBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<NotificationFriendRequestAccepted> p = PARSER;
                if (p == null) {
                    synchronized (NotificationFriendRequestAccepted.class) {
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
        DEFAULT_INSTANCE = new NotificationFriendRequestAccepted();
        GeneratedMessageLite.registerDefaultInstance(NotificationFriendRequestAccepted.class, DEFAULT_INSTANCE);
    }

    public static final class NotificationFriendRequestAcceptedBuilder extends GeneratedMessageLite.Builder<NotificationFriendRequestAccepted, NotificationFriendRequestAcceptedBuilder> implements MessageLiteOrBuilder {

        public NotificationFriendRequestAcceptedBuilder() {
            super(NotificationFriendRequestAccepted.DEFAULT_INSTANCE);
        }

    }
}
