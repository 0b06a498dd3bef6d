package com.sellerex.websocket.proxy.protocol.common;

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

public final class IdImage extends
        com.google.protobuf.GeneratedMessageLite<IdImage, IdImage.IdImageBuilder> implements
        MessageLiteOrBuilder {
    public static final int AVATAR_IMAGE_FIELD_NUMBER = 1;

    public static final int IMAGE_URL_FIELD_NUMBER = 2;
    private static final IdImage DEFAULT_INSTANCE;
    private static volatile Parser<IdImage> PARSER;

    static {
        final IdImage defaultInstance = new IdImage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(
                IdImage.class, defaultInstance);
    }

    private String avatarImage_;

    private String imageUrl_;

    private IdImage() {
        avatarImage_ = "";
        imageUrl_ = "";
    }

    public static final class IdImageBuilder extends
            GeneratedMessageLite.Builder<
                    IdImage, IdImageBuilder> implements
            MessageLiteOrBuilder {
        // Construct using com.sellerex.websocket.proxy.protocol.common.IdImage.newBuilder()
        public IdImageBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new IdImage();
            }
            case NEW_BUILDER: {
                return new IdImageBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "avatarImage_",
                        "imageUrl_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
                                "\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<IdImage> parser = PARSER;
                if (parser == null) {
                    synchronized (IdImage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<IdImage>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * <code>string avatar_image = 1;</code>
     *
     * @return The avatarImage.
     */
    public String getAvatarImage() {
        return avatarImage_;
    }

    private void setAvatarImage(
            String value) {
        value.getClass();
        avatarImage_ = value;
    }

    /**
     * <code>string avatar_image = 1;</code>
     *
     * @return The bytes for avatarImage.
     */
    public ByteString getAvatarImageBytes() {
        return ByteString.copyFromUtf8(avatarImage_);
    }

    private void clearAvatarImage() {

        avatarImage_ = getDefaultInstance().getAvatarImage();
    }

    private void setAvatarImageBytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        avatarImage_ = value.toStringUtf8();
    }

    /**
     * <code>string image_url = 2;</code>
     *
     * @return The imageUrl.
     */
    public String getImageUrl() {
        return imageUrl_;
    }

    private void setImageUrl(
            String value) {
        value.getClass();
        imageUrl_ = value;
    }

    /**
     * <code>string image_url = 2;</code>
     *
     * @return The bytes for imageUrl.
     */
    public ByteString getImageUrlBytes() {
        return ByteString.copyFromUtf8(imageUrl_);
    }

    private void clearImageUrl() {

        imageUrl_ = getDefaultInstance().getImageUrl();
    }

    private void setImageUrlBytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        imageUrl_ = value.toStringUtf8();
    }

    public static IdImage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdImage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdImage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdImage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdImage parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdImage parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdImage parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static IdImage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdImage parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IdImage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdImage parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdImage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdImageBuilder newBuilder() {
        return (IdImageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdImageBuilder newBuilder(IdImage prototype) {
        return (IdImageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IdImage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IdImage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
