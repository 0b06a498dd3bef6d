package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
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

/**
 * Notification of a received donation, carrying the donated shop item and a token.
 */
public final class NotificationDonationReceived extends GeneratedMessageLite<NotificationDonationReceived, NotificationDonationReceived.DonationReceivedBuilder> implements MessageLiteOrBuilder {
    private static final NotificationDonationReceived DEFAULT_INSTANCE;
    public static final int SHOP_ITEM_FIELD_NUMBER = 1;
    private static volatile Parser<NotificationDonationReceived> PARSER;
    public static final int TOKEN_FIELD_NUMBER = 2;
    private IdShopItem shopItem_;
    private String token_ = "";

    private NotificationDonationReceived() {
    }

    public static DonationReceivedBuilder newBuilder() {
        return (DonationReceivedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationDonationReceived parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationDonationReceived parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    private void mergeShopItem(IdShopItem value) {
        value.getClass();
        IdShopItem idShopItem = this.shopItem_;
        if (idShopItem == null || idShopItem == IdShopItem.getDefaultInstance()) {
            this.shopItem_ = value;
        } else {
            this.shopItem_ = ((IdShopItem.Builder) IdShopItem.newBuilder(this.shopItem_).mergeFrom(value)).buildPartial();
        }
    }

    private void setShopItem(IdShopItem value) {
        value.getClass();
        this.shopItem_ = value;
    }

    private void setToken(String str) {
        str.getClass();
        this.token_ = str;
    }

    private void setTokenBytes(ByteString bytes) {
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.token_ = bytes.toStringUtf8();
    }

    static {
        NotificationDonationReceived instance = new NotificationDonationReceived();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(NotificationDonationReceived.class, instance);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"shopItem_", "token_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002Ȉ", objArr);
            case 3:
                return new NotificationDonationReceived();
            case 4:
                return new DonationReceivedBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<NotificationDonationReceived> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationDonationReceived.class) {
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

    public static DonationReceivedBuilder newBuilder(NotificationDonationReceived prototype) {
        return (DonationReceivedBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static NotificationDonationReceived parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationDonationReceived parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationDonationReceived parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationDonationReceived parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationDonationReceived parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private void clearShopItem() {
        this.shopItem_ = null;
    }

    private void clearToken() {
        this.token_ = getDefaultInstance().getToken();
    }

    public static NotificationDonationReceived getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<NotificationDonationReceived> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public IdShopItem getShopItem() {
        IdShopItem value = this.shopItem_;
        return value == null ? IdShopItem.getDefaultInstance() : value;
    }

    public String getToken() {
        return this.token_;
    }

    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }

    public boolean hasShopItem() {
        return this.shopItem_ != null;
    }

    public static final class DonationReceivedBuilder extends GeneratedMessageLite.Builder<NotificationDonationReceived, DonationReceivedBuilder> implements MessageLiteOrBuilder {
        public DonationReceivedBuilder() {
            super(NotificationDonationReceived.DEFAULT_INSTANCE);
        }
    }
}
