package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccountOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class UpdatedPresences extends GeneratedMessageLite<UpdatedPresences, UpdatedPresences.Builder> implements MessageLiteOrBuilder {
    public static final int DISCONNECTED_ACCOUNTS_FIELD_NUMBER = 2;
    public static final int ONLINE_PRESENCES_FIELD_NUMBER = 1;
    private static final UpdatedPresences DEFAULT_INSTANCE = new UpdatedPresences();
    private static volatile Parser<UpdatedPresences> PARSER = null;
    private Internal.ProtobufList<PresenceStatus> onlinePresences_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList<IdSocialAccount> disconnectedAccounts_ = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(UpdatedPresences.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<UpdatedPresences, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(UpdatedPresences.DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"onlinePresences_", PresenceStatus.class, "disconnectedAccounts_", IdSocialAccount.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001\u001b\u0002\u001b", objects);
            case 3:
                return new UpdatedPresences();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<UpdatedPresences> parser = PARSER;
                if (parser == null) {
                    synchronized (UpdatedPresences.class) {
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

    private UpdatedPresences() {
    }

    public List<PresenceStatus> getOnlinePresencesList() {
        return this.onlinePresences_;
    }

    public List<? extends MessageLiteOrBuilder> getOnlinePresencesOrBuilderList() {
        return this.onlinePresences_;
    }

    public int getOnlinePresencesCount() {
        return this.onlinePresences_.size();
    }

    public PresenceStatus getOnlinePresences(int index) {
        return this.onlinePresences_.get(index);
    }

    public MessageLiteOrBuilder getOnlinePresencesOrBuilder(int index) {
        return this.onlinePresences_.get(index);
    }

    private void ensureOnlinePresencesIsMutable() {
        Internal.ProtobufList<PresenceStatus> tmp = this.onlinePresences_;
        if (!tmp.isModifiable()) {
            this.onlinePresences_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setOnlinePresences(int index, PresenceStatus value) {
        value.getClass();
        ensureOnlinePresencesIsMutable();
        this.onlinePresences_.set(index, value);
    }

    private void addOnlinePresences(PresenceStatus value) {
        value.getClass();
        ensureOnlinePresencesIsMutable();
        this.onlinePresences_.add(value);
    }

    private void addOnlinePresences(int index, PresenceStatus value) {
        value.getClass();
        ensureOnlinePresencesIsMutable();
        this.onlinePresences_.add(index, value);
    }

    private void addAllOnlinePresences(Iterable<? extends PresenceStatus> values) {
        ensureOnlinePresencesIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, this.onlinePresences_);
    }

    private void clearOnlinePresences() {
        this.onlinePresences_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void removeOnlinePresences(int index) {
        ensureOnlinePresencesIsMutable();
        this.onlinePresences_.remove(index);
    }

    public List<IdSocialAccount> getDisconnectedAccountsList() {
        return this.disconnectedAccounts_;
    }

    public List<? extends IdSocialAccountOrBuilder> getDisconnectedAccountsOrBuilderList() {
        return this.disconnectedAccounts_;
    }

    public int getDisconnectedAccountsCount() {
        return this.disconnectedAccounts_.size();
    }

    public IdSocialAccount getDisconnectedAccounts(int index) {
        return this.disconnectedAccounts_.get(index);
    }

    public IdSocialAccountOrBuilder getDisconnectedAccountsOrBuilder(int index) {
        return this.disconnectedAccounts_.get(index);
    }

    private void ensureDisconnectedAccountsIsMutable() {
        Internal.ProtobufList<IdSocialAccount> tmp = this.disconnectedAccounts_;
        if (!tmp.isModifiable()) {
            this.disconnectedAccounts_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setDisconnectedAccounts(int index, IdSocialAccount value) {
        value.getClass();
        ensureDisconnectedAccountsIsMutable();
        this.disconnectedAccounts_.set(index, value);
    }

    private void addDisconnectedAccounts(IdSocialAccount value) {
        value.getClass();
        ensureDisconnectedAccountsIsMutable();
        this.disconnectedAccounts_.add(value);
    }

    private void addDisconnectedAccounts(int index, IdSocialAccount value) {
        value.getClass();
        ensureDisconnectedAccountsIsMutable();
        this.disconnectedAccounts_.add(index, value);
    }

    private void addAllDisconnectedAccounts(Iterable<? extends IdSocialAccount> values) {
        ensureDisconnectedAccountsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, this.disconnectedAccounts_);
    }

    private void clearDisconnectedAccounts() {
        this.disconnectedAccounts_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void removeDisconnectedAccounts(int index) {
        ensureDisconnectedAccountsIsMutable();
        this.disconnectedAccounts_.remove(index);
    }

    public static UpdatedPresences parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UpdatedPresences parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UpdatedPresences parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UpdatedPresences parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UpdatedPresences parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UpdatedPresences parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UpdatedPresences parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UpdatedPresences parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UpdatedPresences parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static UpdatedPresences parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UpdatedPresences parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UpdatedPresences parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(UpdatedPresences prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static UpdatedPresences getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<UpdatedPresences> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
