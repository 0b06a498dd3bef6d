package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.common.IdImage;

import com.google.protobuf.MessageLiteOrBuilder;

public final class FriendRequestSender extends
        GeneratedMessageLite<
                FriendRequestSender, FriendRequestSender.Builder> implements
        MessageLiteOrBuilder {
    private FriendRequestSender() {
        fromScid_ = "";
        name_ = "";
    }
    public static final int FROM_SCID_FIELD_NUMBER = 1;
    private String fromScid_;
    public String getFromScid() {
        return fromScid_;
    }
    public com.google.protobuf.ByteString
    getFromScidBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(fromScid_);
    }
    private void setFromScid(
            String value) {
        value.getClass();

        fromScid_ = value;
    }
    private void clearFromScid() {

        fromScid_ = getDefaultInstance().getFromScid();
    }
    private void setFromScidBytes(
            com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);

        fromScid_ = value.toStringUtf8();
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private String name_;
    public String getName() {
        return name_;
    }
    public com.google.protobuf.ByteString
    getNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    private void setName(
            String value) {
        value.getClass();

        name_ = value;
    }
    private void clearName() {

        name_ = getDefaultInstance().getName();
    }
    private void setNameBytes(
            com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);

        name_ = value.toStringUtf8();
    }

    public static final int IMAGE_FIELD_NUMBER = 3;
    private IdImage image_;
    public boolean hasImage() {
        return image_ != null;
    }
    public IdImage getImage() {
        return image_ == null ? IdImage.getDefaultInstance() : image_;
    }
    private void setImage(IdImage value) {
        value.getClass();
        image_ = value;
    }

    private void mergeImage(IdImage value) {
        value.getClass();
        if (image_ != null &&
                image_ != IdImage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = IdImage.newBuilder(image_);
            builder.mergeFrom(value);
            image_ = (IdImage) builder.buildPartial();
        } else {
            image_ = value;
        }
    }
    private void clearImage() {  image_ = null;}

    public static FriendRequestSender parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FriendRequestSender parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FriendRequestSender parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FriendRequestSender parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FriendRequestSender parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FriendRequestSender parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FriendRequestSender parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static FriendRequestSender parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static FriendRequestSender parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static FriendRequestSender parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static FriendRequestSender parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static FriendRequestSender parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(FriendRequestSender prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    FriendRequestSender, Builder> implements
            MessageLiteOrBuilder {

        public Builder() {
            super(DEFAULT_INSTANCE);
        }

    }

    // Dispatches on the ordinal of the requested method.
    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 3: {
                return new FriendRequestSender();
            }
            case 4: {
                return new Builder();
            }
            case 2: {
                Object[] objects = new Object[] {
                    "fromScid_",
                    "name_",
                    "image_",
                };
                String info =
                    "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002"
                    + "\u0208\u0003\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                com.google.protobuf.Parser<FriendRequestSender> parser = PARSER;
                if (parser == null) {
                    synchronized (FriendRequestSender.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<FriendRequestSender>(
                                            DEFAULT_INSTANCE);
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

    private static final FriendRequestSender DEFAULT_INSTANCE;
    static {
        FriendRequestSender defaultInstance = new FriendRequestSender();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                FriendRequestSender.class, defaultInstance);
    }

    public static FriendRequestSender getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<FriendRequestSender> PARSER;

    public static com.google.protobuf.Parser<FriendRequestSender> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
