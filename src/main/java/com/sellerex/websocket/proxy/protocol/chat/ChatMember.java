package com.sellerex.websocket.proxy.protocol.chat;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ChatMember extends GeneratedMessageLite<ChatMember, ChatMember.Builder> implements MessageLiteOrBuilder {
    public static final int ACCOUNT_FIELD_NUMBER = 3;
    public static final int FEEDID_FIELD_NUMBER = 1;
    public static final int IMAGE_FIELD_NUMBER = 5;
    public static final int MEMBERID_FIELD_NUMBER = 2;
    public static final int NAME_FIELD_NUMBER = 4;
    private static volatile Parser<ChatMember> PARSER = null;
    private static final ChatMember DEFAULT_INSTANCE = new ChatMember();
    private IdSocialAccount account_;
    private IdImage image_;
    private String feedId_ = "";
    private String memberId_ = "";
    private String name_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(ChatMember.class, DEFAULT_INSTANCE);
    }

    private ChatMember() {
    }

    private void clearAccount() {
        this.account_ = null;
    }

    private void clearFeedId() {
        this.feedId_ = getDefaultInstance().getFeedId();
    }

    private void clearImage() {
        this.image_ = null;
    }

    private void clearMemberId() {
        this.memberId_ = getDefaultInstance().getMemberId();
    }

    private void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    public static ChatMember getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ChatMember> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getFeedId() {
        return this.feedId_;
    }

    public ByteString getFeedIdBytes() {
        return ByteString.copyFromUtf8(this.feedId_);
    }

    public String getMemberId() {
        return this.memberId_;
    }

    public ByteString getMemberIdBytes() {
        return ByteString.copyFromUtf8(this.memberId_);
    }

    public String getName() {
        return this.name_;
    }

    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    public boolean hasAccount() {
        return this.account_ != null;
    }

    public boolean hasImage() {
        return this.image_ != null;
    }

    public IdSocialAccount getAccount() {
        IdSocialAccount idSocialAccount = this.account_;
        return idSocialAccount == null ? IdSocialAccount.getDefaultInstance() : idSocialAccount;
    }

    public IdImage getImage() {
        IdImage idImage = this.image_;
        return idImage == null ? IdImage.getDefaultInstance() : idImage;
    }

    // Dispatches on the ordinal of the requested method.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\t\u0004\u0208\u0005\t", new Object[]{"feedId_", "memberId_", "account_", "name_", "image_"});
            case 3:
                return new ChatMember();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ChatMember> parser = PARSER;
                if (parser == null) {
                    synchronized (ChatMember.class) {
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

    private void setAccount(IdSocialAccount value) {
        value.getClass();
        this.account_ = value;
    }

    private void setFeedId(String value) {
        value.getClass();
        this.feedId_ = value;
    }

    private void setFeedIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.feedId_ = value.toStringUtf8();
    }

    private void setImage(IdImage value) {
        value.getClass();
        this.image_ = value;
    }

    private void setMemberId(String value) {
        value.getClass();
        this.memberId_ = value;
    }

    private void setMemberIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.memberId_ = value.toStringUtf8();
    }

    private void setName(String value) {
        value.getClass();
        this.name_ = value;
    }

    private void setNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.name_ = value.toStringUtf8();
    }

    private void mergeAccount(IdSocialAccount value) {
        value.getClass();
        IdSocialAccount idSocialAccount = this.account_;
        if (idSocialAccount == null || idSocialAccount == IdSocialAccount.getDefaultInstance()) {
            this.account_ = value;
        } else {
            this.account_ = (IdSocialAccount) IdSocialAccount.newBuilder(this.account_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeImage(IdImage value) {
        value.getClass();
        IdImage idImage = this.image_;
        if (idImage == null || idImage == IdImage.getDefaultInstance()) {
            this.image_ = value;
        } else {
            this.image_ = (IdImage) IdImage.newBuilder(this.image_).mergeFrom(value).buildPartial();
        }
    }

    // Static entry points to the private mutators.
    public static void access$100(ChatMember member, String value) {
        member.setFeedId(value);
    }

    public static void access$200(ChatMember member) {
        member.clearFeedId();
    }

    public static void access$300(ChatMember member, ByteString value) {
        member.setFeedIdBytes(value);
    }

    public static void access$400(ChatMember member, String value) {
        member.setMemberId(value);
    }

    public static void access$500(ChatMember member) {
        member.clearMemberId();
    }

    public static void access$600(ChatMember member, ByteString value) {
        member.setMemberIdBytes(value);
    }

    public static void access$700(ChatMember member, IdSocialAccount account) {
        member.setAccount(account);
    }

    public static void access$800(ChatMember member, IdSocialAccount account) {
        member.mergeAccount(account);
    }

    public static void access$900(ChatMember member) {
        member.clearAccount();
    }

    public static void access$1000(ChatMember member, String value) {
        member.setName(value);
    }

    public static void access$1100(ChatMember member) {
        member.clearName();
    }

    public static void access$1200(ChatMember member, ByteString value) {
        member.setNameBytes(value);
    }

    public static void access$1300(ChatMember member, IdImage image) {
        member.setImage(image);
    }

    public static void access$1400(ChatMember member, IdImage image) {
        member.mergeImage(image);
    }

    public static void access$1500(ChatMember member) {
        member.clearImage();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ChatMember, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ChatMember.DEFAULT_INSTANCE);
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ChatMember prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ChatMember parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (ChatMember) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ChatMember parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ChatMember) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ChatMember parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ChatMember) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ChatMember parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ChatMember) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ChatMember parseFrom(InputStream input) throws IOException {
        return (ChatMember) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ChatMember parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ChatMember) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ChatMember parseDelimitedFrom(InputStream input) throws IOException {
        return (ChatMember) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ChatMember parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ChatMember) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ChatMember parseFrom(CodedInputStream input) throws IOException {
        return (ChatMember) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ChatMember parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ChatMember) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ChatMember parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (ChatMember) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ChatMember parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ChatMember) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
}
