package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;
import com.sellerex.websocket.proxy.protocol.common.IdImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IdShopItemStatusDonationReceived extends GeneratedMessageLite<IdShopItemStatusDonationReceived, IdShopItemStatusDonationReceived.Builder> implements MessageLiteOrBuilder {
    public static final int FROM_SCID_FIELD_NUMBER = 1;
    public static final int IMAGE_FIELD_NUMBER = 3;
    public static final int NAME_FIELD_NUMBER = 2;
    private static final IdShopItemStatusDonationReceived DEFAULT_INSTANCE;
    private static volatile Parser<IdShopItemStatusDonationReceived> PARSER;
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    private IdImage image_;
    private Timestamp timestamp_;
    private String fromScid_ = "";
    private String name_ = "";

    private IdShopItemStatusDonationReceived() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IdShopItemStatusDonationReceived, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE);
        }
    }

    static {
        IdShopItemStatusDonationReceived idShopItemStatusDonationReceived = new IdShopItemStatusDonationReceived();
        DEFAULT_INSTANCE = idShopItemStatusDonationReceived;
        GeneratedMessageLite.registerDefaultInstance(IdShopItemStatusDonationReceived.class, idShopItemStatusDonationReceived);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdShopItemStatusDonationReceived parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationReceived parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private void setFromScid(String value) {
        value.getClass();
        this.fromScid_ = value;
    }

    private void setFromScidBytes(ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.fromScid_ = value.toStringUtf8();
    }

    private void setImage(IdImage value) {
        if (value != null) {
            this.image_ = value;
            return;
        }
        throw null;
    }

    private void setName(String value) {
        value.getClass();
        this.name_ = value;
    }

    private void setNameBytes(ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.name_ = value.toStringUtf8();
    }

    private void setTimestamp(Timestamp value) {
        if (value != null) {
            this.timestamp_ = value;
            return;
        }
        throw null;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"fromScid_", "name_", "image_", "timestamp_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\u0208\u0002\u0208\u0003\t\u0004\t", objects);
            case 3:
                return new IdShopItemStatusDonationReceived();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IdShopItemStatusDonationReceived> parser = PARSER;
                if (parser == null) {
                    synchronized (IdShopItemStatusDonationReceived.class) {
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

    public static Builder newBuilder(IdShopItemStatusDonationReceived prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IdShopItemStatusDonationReceived parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationReceived parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationReceived parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusDonationReceived parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationReceived parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusDonationReceived parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationReceived parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationReceived parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationReceived parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationReceived parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private void clearFromScid() {
        this.fromScid_ = getDefaultInstance().getFromScid();
    }

    private void clearImage() {
        this.image_ = null;
    }

    private void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    private void clearTimestamp() {
        this.timestamp_ = null;
    }

    public static IdShopItemStatusDonationReceived getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeImage(IdImage value) {
        if (value != null) {
            IdImage idImage = this.image_;
            if (idImage == null || idImage == IdImage.getDefaultInstance()) {
                this.image_ = value;
            } else {
                this.image_ = (IdImage) ((IdImage.Builder) IdImage.newBuilder(this.image_).mergeFrom(value)).buildPartial();
            }
        } else {
            throw null;
        }
    }

    private void mergeTimestamp(Timestamp value) {
        if (value != null) {
            Timestamp timestamp = this.timestamp_;
            if (timestamp == null || timestamp == Timestamp.getDefaultInstance()) {
                this.timestamp_ = value;
            } else {
                this.timestamp_ = (Timestamp) ((Timestamp.Builder) Timestamp.newBuilder(this.timestamp_).mergeFrom(value)).buildPartial();
            }
        } else {
            throw null;
        }
    }

    public static Parser<IdShopItemStatusDonationReceived> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getFromScid() {
        return this.fromScid_;
    }

    public ByteString getFromScidBytes() {
        return ByteString.copyFromUtf8(this.fromScid_);
    }

    public IdImage getImage() {
        IdImage idImage = this.image_;
        return idImage == null ? IdImage.getDefaultInstance() : idImage;
    }

    public String getName() {
        return this.name_;
    }

    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    public Timestamp getTimestamp() {
        Timestamp timestamp = this.timestamp_;
        return timestamp == null ? Timestamp.getDefaultInstance() : timestamp;
    }

    public boolean hasImage() {
        return this.image_ != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp_ != null;
    }
}
