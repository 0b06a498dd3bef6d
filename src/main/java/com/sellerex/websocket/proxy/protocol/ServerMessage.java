package com.sellerex.websocket.proxy.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.chat.ChatMessage;
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage;
import com.sellerex.websocket.proxy.protocol.presence.PresenceMessage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ServerMessage extends GeneratedMessageLite<ServerMessage, ServerMessage.Builder> implements MessageLiteOrBuilder {
    public static final int CHAT_FIELD_NUMBER = 12;
    public static final int NOTIFICATION_FIELD_NUMBER = 10;
    private static volatile Parser<ServerMessage> PARSER = null;
    public static final int PRESENCE_FIELD_NUMBER = 11;
    public static final int SEQUENCE_NUMBER_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final ServerMessage DEFAULT_INSTANCE = new ServerMessage();
    private Object data_;
    private int sequenceNumber_;
    private int version_;
    private int dataCase_ = 0;

    public enum DataCase {
        NOTIFICATION,
        PRESENCE,
        CHAT,
        DATA_NOT_SET
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(ServerMessage.class, DEFAULT_INSTANCE);
    }

    private ServerMessage() {
    }

    private void clearChat() {
        if (this.dataCase_ == 12) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    private void clearData() {
        this.dataCase_ = 0;
        this.data_ = null;
    }

    private void clearNotification() {
        if (this.dataCase_ == 10) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    private void clearPresence() {
        if (this.dataCase_ == 11) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    private void clearSequenceNumber() {
        this.sequenceNumber_ = 0;
    }

    private void clearVersion() {
        this.version_ = 0;
    }

    private void setSequenceNumber(int value) {
        this.sequenceNumber_ = value;
    }

    private void setVersion(int value) {
        this.version_ = value;
    }

    public ChatMessage getChat() {
        if (this.dataCase_ == 12) {
            return (ChatMessage) this.data_;
        }
        return ChatMessage.getDefaultInstance();
    }

    public DataCase getDataCase() {
        switch (this.dataCase_) {
            case 0:
                return DataCase.DATA_NOT_SET;
            case 10:
                return DataCase.NOTIFICATION;
            case 11:
                return DataCase.PRESENCE;
            case 12:
                return DataCase.CHAT;
            default:
                return null;
        }
    }

    public static ServerMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ServerMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getSequenceNumber() {
        return this.sequenceNumber_;
    }

    public int getVersion() {
        return this.version_;
    }

    public boolean hasChat() {
        return this.dataCase_ == 12;
    }

    public boolean hasNotification() {
        return this.dataCase_ == 10;
    }

    public boolean hasPresence() {
        return this.dataCase_ == 11;
    }

    public NotificationMessage getNotification() {
        if (this.dataCase_ == 10) {
            return (NotificationMessage) this.data_;
        }
        return NotificationMessage.getDefaultInstance();
    }

    public PresenceMessage getPresence() {
        if (this.dataCase_ == 11) {
            return (PresenceMessage) this.data_;
        }
        return PresenceMessage.getDefaultInstance();
    }

    // Dispatches on the ordinal of the requested method.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0005\u0001\0\u0001\f\u0005\0\0\0\u0001\u0004\u0002\u0004\n<\0\u000b<\0\f<\0", new Object[]{"data_", "dataCase_", "version_", "sequenceNumber_", NotificationMessage.class, PresenceMessage.class, ChatMessage.class});
            case 3:
                return new ServerMessage();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ServerMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ServerMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    private void setChat(ChatMessage value) {
        value.getClass();
        this.data_ = value;
        this.dataCase_ = 12;
    }

    private void setNotification(NotificationMessage value) {
        value.getClass();
        this.data_ = value;
        this.dataCase_ = 10;
    }

    private void setPresence(PresenceMessage value) {
        value.getClass();
        this.data_ = value;
        this.dataCase_ = 11;
    }

    private void mergeChat(ChatMessage value) {
        value.getClass();
        if (this.dataCase_ != 12 || this.data_ == ChatMessage.getDefaultInstance()) {
            this.data_ = value;
        } else {
            this.data_ = ChatMessage.newBuilder((ChatMessage) this.data_).mergeFrom(value).buildPartial();
        }
        this.dataCase_ = 12;
    }

    private void mergeNotification(NotificationMessage value) {
        value.getClass();
        if (this.dataCase_ != 10 || this.data_ == NotificationMessage.getDefaultInstance()) {
            this.data_ = value;
        } else {
            this.data_ = NotificationMessage.newBuilder((NotificationMessage) this.data_).mergeFrom(value).buildPartial();
        }
        this.dataCase_ = 10;
    }

    private void mergePresence(PresenceMessage value) {
        value.getClass();
        if (this.dataCase_ != 11 || this.data_ == PresenceMessage.getDefaultInstance()) {
            this.data_ = value;
        } else {
            this.data_ = PresenceMessage.newBuilder((PresenceMessage) this.data_).mergeFrom(value).buildPartial();
        }
        this.dataCase_ = 11;
    }

    // Static entry points to the private mutators.
    public static void access$100(ServerMessage message) {
        message.clearData();
    }

    public static void access$200(ServerMessage message, int value) {
        message.setVersion(value);
    }

    public static void access$300(ServerMessage message) {
        message.clearVersion();
    }

    public static void access$400(ServerMessage message, int value) {
        message.setSequenceNumber(value);
    }

    public static void access$500(ServerMessage message) {
        message.clearSequenceNumber();
    }

    public static void access$600(ServerMessage message, NotificationMessage value) {
        message.setNotification(value);
    }

    public static void access$700(ServerMessage message, NotificationMessage value) {
        message.mergeNotification(value);
    }

    public static void access$800(ServerMessage message) {
        message.clearNotification();
    }

    public static void access$900(ServerMessage message, PresenceMessage value) {
        message.setPresence(value);
    }

    public static void access$1000(ServerMessage message, PresenceMessage value) {
        message.mergePresence(value);
    }

    public static void access$1100(ServerMessage message) {
        message.clearPresence();
    }

    public static void access$1200(ServerMessage message, ChatMessage value) {
        message.setChat(value);
    }

    public static void access$1300(ServerMessage message, ChatMessage value) {
        message.mergeChat(value);
    }

    public static void access$1400(ServerMessage message) {
        message.clearChat();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ServerMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ServerMessage.DEFAULT_INSTANCE);
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ServerMessage prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ServerMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ServerMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ServerMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ServerMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ServerMessage parseFrom(InputStream input) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerMessage parseDelimitedFrom(InputStream input) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerMessage parseFrom(CodedInputStream input) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ServerMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
}
