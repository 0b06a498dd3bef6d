package com.sellerex.websocket.proxy.protocol.notifications.store;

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

public final class IdShopItemStatusAvailable
        extends GeneratedMessageLite<IdShopItemStatusAvailable, IdShopItemStatusAvailable.IdShopItemStatusAvailableBuilder>
        implements MessageLiteOrBuilder {
    private static final IdShopItemStatusAvailable DEFAULT_INSTANCE;
    private static volatile Parser<IdShopItemStatusAvailable> PARSER;

    public static IdShopItemStatusAvailableBuilder newBuilder() {
        return (IdShopItemStatusAvailableBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdShopItemStatusAvailable parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopItemStatusAvailable parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (ordinal == 1) {
            return null;
        }
        String str = "\u0000\u0000";
        if (ordinal == 2) {
            return newMessageInfo(DEFAULT_INSTANCE, str, null);
        }
        if (ordinal == 3) {
            return new IdShopItemStatusAvailable();
        }
        if (ordinal == 4) {
            return new IdShopItemStatusAvailableBuilder();
        }
        if (ordinal == 5) {
            return DEFAULT_INSTANCE;
        }
        if (ordinal == 6) {
            Parser<IdShopItemStatusAvailable> parser = PARSER;
            if (parser == null) {
                synchronized (IdShopItemStatusAvailable.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
            }
            return parser;
        }
        throw new UnsupportedOperationException();
    }

    static {
        IdShopItemStatusAvailable idShopItemStatusAvailable = new IdShopItemStatusAvailable();
        DEFAULT_INSTANCE = idShopItemStatusAvailable;
        GeneratedMessageLite.registerDefaultInstance(IdShopItemStatusAvailable.class, idShopItemStatusAvailable);
    }

    public static IdShopItemStatusAvailableBuilder newBuilder(IdShopItemStatusAvailable idShopItemStatusAvailable) {
        return (IdShopItemStatusAvailableBuilder) DEFAULT_INSTANCE.createBuilder(idShopItemStatusAvailable);
    }

    public static IdShopItemStatusAvailable parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopItemStatusAvailable parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IdShopItemStatusAvailable getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IdShopItemStatusAvailable> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static IdShopItemStatusAvailable parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusAvailable parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusAvailable parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusAvailable parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusAvailable parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopItemStatusAvailable parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopItemStatusAvailable parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusAvailable parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private IdShopItemStatusAvailable() {
    }

    public static final class IdShopItemStatusAvailableBuilder extends GeneratedMessageLite.Builder<IdShopItemStatusAvailable, IdShopItemStatusAvailableBuilder> implements MessageLiteOrBuilder {
        public IdShopItemStatusAvailableBuilder() {
            super(IdShopItemStatusAvailable.DEFAULT_INSTANCE);
        }
    }
}
