package com.sellerex.websocket.proxy.protocol.presence;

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

public final class PresenceMessage extends GeneratedMessageLite<PresenceMessage, PresenceMessage.PresenceMessageBuilder> implements MessageLiteOrBuilder {
    public static final int ALL_PRESENCES_FIELD_NUMBER = 1;
    private static final PresenceMessage DEFAULT_INSTANCE = new PresenceMessage();
    private static volatile Parser<PresenceMessage> PARSER = null;
    public static final int UPDATED_PRESENCES_FIELD_NUMBER = 2;
    private Object kind_;
    private int kindCase_ = 0;

    private PresenceMessage() {
    }

    public enum KindCase {
        ALL_PRESENCES,
        UPDATED_PRESENCES,
        KIND_NOT_SET
    }

    public KindCase getKindCase() {
        switch (this.kindCase_) {
            case 0:
                return KindCase.KIND_NOT_SET;
            case 1:
                return KindCase.ALL_PRESENCES;
            case 2:
                return KindCase.UPDATED_PRESENCES;
            default:
                return null;
        }
    }

    private void clearKind() {
        this.kindCase_ = 0;
        this.kind_ = null;
    }

    // Dispatches on the ordinal of the lite runtime's MethodToInvoke.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2: {
                Object[] objects = {"kind_", "kindCase_", AllPresences.class, UpdatedPresences.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0002\u0001\0\u0001\u0002\u0002\0\0\0\u0001<\0\u0002<\0", objects);
            }
            case 3:
                return new PresenceMessage();
            case 4:
                return new PresenceMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                Parser<PresenceMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (PresenceMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PresenceMessage.class, DEFAULT_INSTANCE);
    }

    public AllPresences getAllPresences() {
        return this.kindCase_ == 1 ? (AllPresences) this.kind_ : AllPresences.getDefaultInstance();
    }

    private void setAllPresences(AllPresences value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 1;
    }

    private void mergeAllPresences(AllPresences value) {
        value.getClass();
        if (this.kindCase_ != 1 || this.kind_ == AllPresences.getDefaultInstance()) {
            this.kind_ = value;
        } else {
            this.kind_ = AllPresences.newBuilder((AllPresences) this.kind_).mergeFrom(value).buildPartial();
        }
        this.kindCase_ = 1;
    }

    private void clearAllPresences() {
        if (this.kindCase_ == 1) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public UpdatedPresences getUpdatedPresences() {
        return this.kindCase_ == 2 ? (UpdatedPresences) this.kind_ : UpdatedPresences.getDefaultInstance();
    }

    private void setUpdatedPresences(UpdatedPresences value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 2;
    }

    private void mergeUpdatedPresences(UpdatedPresences value) {
        value.getClass();
        if (this.kindCase_ != 2 || this.kind_ == UpdatedPresences.getDefaultInstance()) {
            this.kind_ = value;
        } else {
            this.kind_ = UpdatedPresences.newBuilder((UpdatedPresences) this.kind_).mergeFrom(value).buildPartial();
        }
        this.kindCase_ = 2;
    }

    private void clearUpdatedPresences() {
        if (this.kindCase_ == 2) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static PresenceMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PresenceMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PresenceMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PresenceMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PresenceMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PresenceMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PresenceMessage parseFrom(InputStream input) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PresenceMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PresenceMessage parseDelimitedFrom(InputStream input) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PresenceMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PresenceMessage parseFrom(CodedInputStream input) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PresenceMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PresenceMessageBuilder newBuilder() {
        return (PresenceMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PresenceMessageBuilder newBuilder(PresenceMessage prototype) {
        return (PresenceMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static PresenceMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PresenceMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void access$100(PresenceMessage message) {
        message.clearKind();
    }

    public static void access$200(PresenceMessage message, AllPresences presences) {
        message.setAllPresences(presences);
    }

    public static void access$300(PresenceMessage message, AllPresences presences) {
        message.mergeAllPresences(presences);
    }

    public static void access$400(PresenceMessage message) {
        message.clearAllPresences();
    }

    public static void access$500(PresenceMessage message, UpdatedPresences presences) {
        message.setUpdatedPresences(presences);
    }

    public static void access$600(PresenceMessage message, UpdatedPresences presences) {
        message.mergeUpdatedPresences(presences);
    }

    public static void access$700(PresenceMessage message) {
        message.clearUpdatedPresences();
    }

    public static final class PresenceMessageBuilder extends GeneratedMessageLite.Builder<PresenceMessage, PresenceMessageBuilder> implements MessageLiteOrBuilder {
        public PresenceMessageBuilder() {
            super(PresenceMessage.DEFAULT_INSTANCE);
        }
    }

    public boolean hasAllPresences() {
        return this.kindCase_ == 1;
    }

    public boolean hasUpdatedPresences() {
        return this.kindCase_ == 2;
    }
}
