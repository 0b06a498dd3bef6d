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

public final class IdShopItemStatusClaimInProgress extends GeneratedMessageLite<IdShopItemStatusClaimInProgress, IdShopItemStatusClaimInProgress.Builder> implements MessageLiteOrBuilder {
    public static final int CLAIM_TOKEN_FIELD_NUMBER = 1;
    private static final IdShopItemStatusClaimInProgress DEFAULT_INSTANCE;
    private static volatile Parser<IdShopItemStatusClaimInProgress> PARSER;
    private String claimToken_ = "";

    private IdShopItemStatusClaimInProgress() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IdShopItemStatusClaimInProgress, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE);
        }
    }

    static {
        IdShopItemStatusClaimInProgress idShopItemStatusClaimInProgress = new IdShopItemStatusClaimInProgress();
        DEFAULT_INSTANCE = idShopItemStatusClaimInProgress;
        GeneratedMessageLite.registerDefaultInstance(IdShopItemStatusClaimInProgress.class, idShopItemStatusClaimInProgress);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdShopItemStatusClaimInProgress parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private void setClaimToken(String value) {
        value.getClass();
        this.claimToken_ = value;
    }

    private void setClaimTokenBytes(ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.claimToken_ = value.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"claimToken_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208", objects);
            case 3:
                return new IdShopItemStatusClaimInProgress();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IdShopItemStatusClaimInProgress> parser = PARSER;
                if (parser == null) {
                    synchronized (IdShopItemStatusClaimInProgress.class) {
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

    public static Builder newBuilder(IdShopItemStatusClaimInProgress prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IdShopItemStatusClaimInProgress parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private void clearClaimToken() {
        this.claimToken_ = getDefaultInstance().getClaimToken();
    }

    public static IdShopItemStatusClaimInProgress getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public String getClaimToken() {
        return this.claimToken_;
    }

    public ByteString getClaimTokenBytes() {
        return ByteString.copyFromUtf8(this.claimToken_);
    }

    public static Parser<IdShopItemStatusClaimInProgress> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
