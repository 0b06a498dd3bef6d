package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PresenceStatus extends GeneratedMessageLite<PresenceStatus, PresenceStatus.PresenceStatusBuilder> implements MessageLiteOrBuilder {
    public static final int ACCOUNT_FIELD_NUMBER = 1;
    public static final int APPLICATION_FIELD_NUMBER = 2;
    public static final int APPLICATION_NICKNAME_FIELD_NUMBER = 3;
    private static final PresenceStatus DEFAULT_INSTANCE = new PresenceStatus();
    private static volatile Parser<PresenceStatus> PARSER;
    private IdSocialAccount account_;
    private String application_ = "";
    private String applicationNickname_ = "";

    private PresenceStatus() {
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
                Object[] objects = {"account_", "application_", "applicationNickname_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\t\u0002\u0208\u0003\u0208", objects);
            }
            case 3:
                return new PresenceStatus();
            case 4:
                return new PresenceStatusBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                Parser<PresenceStatus> parser = PARSER;
                if (parser == null) {
                    synchronized (PresenceStatus.class) {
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
        GeneratedMessageLite.registerDefaultInstance(PresenceStatus.class, DEFAULT_INSTANCE);
    }

    public boolean hasAccount() {
        return this.account_ != null;
    }

    public IdSocialAccount getAccount() {
        IdSocialAccount idSocialAccount = this.account_;
        return idSocialAccount == null ? IdSocialAccount.getDefaultInstance() : idSocialAccount;
    }

    private void setAccount(IdSocialAccount value) {
        value.getClass();
        this.account_ = value;
    }

    private void mergeAccount(IdSocialAccount value) {
        value.getClass();
        IdSocialAccount idSocialAccount = this.account_;
        if (idSocialAccount == null || idSocialAccount == IdSocialAccount.getDefaultInstance()) {
            this.account_ = value;
        } else {
            this.account_ = IdSocialAccount.newBuilder(this.account_).mergeFrom(value).buildPartial();
        }
    }

    private void clearAccount() {
        this.account_ = null;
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

    private void clearApplication() {
        this.application_ = getDefaultInstance().getApplication();
    }

    private void setApplicationBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.application_ = value.toStringUtf8();
    }

    public String getApplicationNickname() {
        return this.applicationNickname_;
    }

    public ByteString getApplicationNicknameBytes() {
        return ByteString.copyFromUtf8(this.applicationNickname_);
    }

    private void setApplicationNickname(String value) {
        value.getClass();
        this.applicationNickname_ = value;
    }

    private void clearApplicationNickname() {
        this.applicationNickname_ = getDefaultInstance().getApplicationNickname();
    }

    private void setApplicationNicknameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.applicationNickname_ = value.toStringUtf8();
    }

    public static PresenceStatus parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (PresenceStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PresenceStatus parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PresenceStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PresenceStatus parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (PresenceStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PresenceStatus parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PresenceStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PresenceStatus parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (PresenceStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PresenceStatus parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PresenceStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PresenceStatus parseFrom(InputStream input) throws IOException {
        return (PresenceStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PresenceStatus parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PresenceStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PresenceStatus parseDelimitedFrom(InputStream input) throws IOException {
        return (PresenceStatus) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PresenceStatus parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PresenceStatus) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PresenceStatus parseFrom(CodedInputStream input) throws IOException {
        return (PresenceStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PresenceStatus parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PresenceStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PresenceStatusBuilder newBuilder() {
        return (PresenceStatusBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PresenceStatusBuilder newBuilder(PresenceStatus prototype) {
        return (PresenceStatusBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static PresenceStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PresenceStatus> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void access$100(PresenceStatus status, IdSocialAccount account) {
        status.setAccount(account);
    }

    public static void access$200(PresenceStatus status, IdSocialAccount account) {
        status.mergeAccount(account);
    }

    public static void access$300(PresenceStatus status) {
        status.clearAccount();
    }

    public static void access$400(PresenceStatus status, String value) {
        status.setApplication(value);
    }

    public static void access$500(PresenceStatus status) {
        status.clearApplication();
    }

    public static void access$600(PresenceStatus status, ByteString value) {
        status.setApplicationBytes(value);
    }

    public static void access$700(PresenceStatus status, String value) {
        status.setApplicationNickname(value);
    }

    public static void access$800(PresenceStatus status) {
        status.clearApplicationNickname();
    }

    public static void access$900(PresenceStatus status, ByteString value) {
        status.setApplicationNicknameBytes(value);
    }

    public static final class PresenceStatusBuilder extends GeneratedMessageLite.Builder<PresenceStatus, PresenceStatusBuilder> implements MessageLiteOrBuilder {
        public PresenceStatusBuilder() {
            super(PresenceStatus.DEFAULT_INSTANCE);
        }
    }
}
