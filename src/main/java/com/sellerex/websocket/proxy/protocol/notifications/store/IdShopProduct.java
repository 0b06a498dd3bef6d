package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final class IdShopProduct extends GeneratedMessageLite<IdShopProduct, IdShopProduct.Builder> implements MessageLiteOrBuilder {
    public static final int APPLICATION_FIELD_NUMBER = 1;
    public static final int BACKGROUND_IMAGE_URL_FIELD_NUMBER = 5;
    private static final IdShopProduct DEFAULT_INSTANCE;
    public static final int DESCRIPTION_FIELD_NUMBER = 3;
    public static final int IMAGE_URL_FIELD_NUMBER = 4;
    public static final int LOGO_IMAGE_URL_FIELD_NUMBER = 6;
    private static volatile Parser<IdShopProduct> PARSER = null;
    public static final int TITLE_FIELD_NUMBER = 2;
    private String application_ = "";
    private String backgroundImageUrl_ = "";
    private MapFieldLite<String, String> description_ = MapFieldLite.emptyMapField();
    private String imageUrl_ = "";
    private String logoImageUrl_ = "";
    private MapFieldLite<String, String> title_ = MapFieldLite.emptyMapField();

    public static final class Builder extends GeneratedMessageLite.Builder<IdShopProduct, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(IdShopProduct.DEFAULT_INSTANCE);
        }
    }

    private IdShopProduct() {
    }

    static {
        IdShopProduct defaultInstance = new IdShopProduct();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(IdShopProduct.class, defaultInstance);
    }

    public Map<String, String> getTitleMap() {
        return Collections.unmodifiableMap(internalGetTitle());
    }

    private MapFieldLite<String, String> internalGetTitle() {
        return this.title_;
    }

    private MapFieldLite<String, String> internalGetMutableTitle() {
        if (!this.title_.isMutable()) {
            this.title_ = this.title_.mutableCopy();
        }
        return this.title_;
    }

    private Map<String, String> getMutableTitleMap() {
        return internalGetMutableTitle();
    }

    public int getTitleCount() {
        return internalGetTitle().size();
    }

    public boolean containsTitle(String key) {
        key.getClass();
        return internalGetTitle().containsKey(key);
    }

    @Deprecated
    public Map<String, String> getTitle() {
        return getTitleMap();
    }

    public String getTitleOrDefault(String key, String defaultValue) {
        key.getClass();
        MapFieldLite<String, String> map = internalGetTitle();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getTitleOrThrow(String key) {
        key.getClass();
        MapFieldLite<String, String> map = internalGetTitle();
        if (map.containsKey(key)) {
            return map.get(key);
        }
        throw new IllegalArgumentException();
    }

    public Map<String, String> getDescriptionMap() {
        return Collections.unmodifiableMap(internalGetDescription());
    }

    private MapFieldLite<String, String> internalGetDescription() {
        return this.description_;
    }

    private MapFieldLite<String, String> internalGetMutableDescription() {
        if (!this.description_.isMutable()) {
            this.description_ = this.description_.mutableCopy();
        }
        return this.description_;
    }

    private Map<String, String> getMutableDescriptionMap() {
        return internalGetMutableDescription();
    }

    public int getDescriptionCount() {
        return internalGetDescription().size();
    }

    public boolean containsDescription(String key) {
        key.getClass();
        return internalGetDescription().containsKey(key);
    }

    @Deprecated
    public Map<String, String> getDescription() {
        return getDescriptionMap();
    }

    public String getDescriptionOrDefault(String key, String defaultValue) {
        key.getClass();
        MapFieldLite<String, String> map = internalGetDescription();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getDescriptionOrThrow(String key) {
        key.getClass();
        MapFieldLite<String, String> map = internalGetDescription();
        if (map.containsKey(key)) {
            return map.get(key);
        }
        throw new IllegalArgumentException();
    }

    public String getApplication() {
        return this.application_;
    }

    public ByteString getApplicationBytes() {
        return ByteString.copyFromUtf8(this.application_);
    }

    private void setApplication(String value) {
        value.getClass();
        this.application_ = value;
    }

    private void setApplicationBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.application_ = value.toStringUtf8();
    }

    private void clearApplication() {
        this.application_ = getDefaultInstance().getApplication();
    }

    public String getImageUrl() {
        return this.imageUrl_;
    }

    public ByteString getImageUrlBytes() {
        return ByteString.copyFromUtf8(this.imageUrl_);
    }

    private void setImageUrl(String value) {
        value.getClass();
        this.imageUrl_ = value;
    }

    private void setImageUrlBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.imageUrl_ = value.toStringUtf8();
    }

    private void clearImageUrl() {
        this.imageUrl_ = getDefaultInstance().getImageUrl();
    }

    public String getBackgroundImageUrl() {
        return this.backgroundImageUrl_;
    }

    public ByteString getBackgroundImageUrlBytes() {
        return ByteString.copyFromUtf8(this.backgroundImageUrl_);
    }

    private void setBackgroundImageUrl(String value) {
        value.getClass();
        this.backgroundImageUrl_ = value;
    }

    private void setBackgroundImageUrlBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.backgroundImageUrl_ = value.toStringUtf8();
    }

    private void clearBackgroundImageUrl() {
        this.backgroundImageUrl_ = getDefaultInstance().getBackgroundImageUrl();
    }

    public String getLogoImageUrl() {
        return this.logoImageUrl_;
    }

    public ByteString getLogoImageUrlBytes() {
        return ByteString.copyFromUtf8(this.logoImageUrl_);
    }

    private void setLogoImageUrl(String value) {
        value.getClass();
        this.logoImageUrl_ = value;
    }

    private void setLogoImageUrlBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.logoImageUrl_ = value.toStringUtf8();
    }

    private void clearLogoImageUrl() {
        this.logoImageUrl_ = getDefaultInstance().getLogoImageUrl();
    }

    public static IdShopProduct parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopProduct parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopProduct parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopProduct parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopProduct parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopProduct parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopProduct parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopProduct parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopProduct parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopProduct parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopProduct parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopProduct parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(IdShopProduct prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Cases follow the ordinals of MethodToInvoke.
        switch (method.ordinal()) {
            case 3:
                return new IdShopProduct();
            case 4:
                return new Builder();
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0002\u0000\u0000\u0001\u0208\u00022\u00032\u0004\u0208\u0005\u0208\u0006\u0208", new Object[]{"application_", "title_", TitleDefaultEntryHolder.entry, "description_", DescriptionDefaultEntryHolder.entry, "imageUrl_", "backgroundImageUrl_", "logoImageUrl_"});
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IdShopProduct> parser = PARSER;
                if (parser == null) {
                    synchronized (IdShopProduct.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 0:
                return (byte) 1;
            case 1:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static Parser<IdShopProduct> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static IdShopProduct getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class TitleDefaultEntryHolder {
        public static final MapEntryLite<String, String> entry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    }

    public static final class DescriptionDefaultEntryHolder {
        public static final MapEntryLite<String, String> entry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    }
}
