package com.sellerex.websocket.proxy.protocol.notifications.invitetoplay;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;

public final class NotificationInviteToPlayReceived extends com.google.protobuf.GeneratedMessageLite<
        NotificationInviteToPlayReceived, NotificationInviteToPlayReceived.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    private NotificationInviteToPlayReceived() {
    }

    public static final int INVITER_ACCOUNT_FIELD_NUMBER = 1;
    private com.sellerex.websocket.proxy.protocol.common.IdSocialAccount inviterAccount_;

    public boolean hasInviterAccount() {
        return inviterAccount_ != null;
    }

    public com.sellerex.websocket.proxy.protocol.common.IdSocialAccount getInviterAccount() {
        return inviterAccount_ == null ? com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.getDefaultInstance() : inviterAccount_;
    }

    private void setInviterAccount(com.sellerex.websocket.proxy.protocol.common.IdSocialAccount value) {
        value.getClass();
        inviterAccount_ = value;
    }

    private void mergeInviterAccount(com.sellerex.websocket.proxy.protocol.common.IdSocialAccount value) {
        value.getClass();
        if (inviterAccount_ != null &&
                inviterAccount_ != com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.getDefaultInstance()) {
            inviterAccount_ =
                    com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.newBuilder(inviterAccount_).mergeFrom(value).buildPartial();
        } else {
            inviterAccount_ = value;
        }
    }

    private void clearInviterAccount() {
        inviterAccount_ = null;
    }

    public static final int INVITER_NAME_FIELD_NUMBER = 2;
    private String inviterName_ = "";

    public String getInviterName() {
        return inviterName_;
    }

    public com.google.protobuf.ByteString getInviterNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(inviterName_);
    }

    private void setInviterName(
            String value) {
        value.getClass();
        inviterName_ = value;
    }

    private void setInviterNameBytes(com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        inviterName_ = value.toStringUtf8();
    }

    private void clearInviterName() {
        inviterName_ = getDefaultInstance().getInviterName();
    }

    public static final int INVITER_IMAGE_FIELD_NUMBER = 3;
    private com.sellerex.websocket.proxy.protocol.common.IdImage inviterImage_;

    public boolean hasInviterImage() {
        return inviterImage_ != null;
    }

    public com.sellerex.websocket.proxy.protocol.common.IdImage getInviterImage() {
        return inviterImage_ == null ? com.sellerex.websocket.proxy.protocol.common.IdImage.getDefaultInstance() : inviterImage_;
    }

    private void setInviterImage(com.sellerex.websocket.proxy.protocol.common.IdImage value) {
        value.getClass();
        inviterImage_ = value;
    }

    private void mergeInviterImage(com.sellerex.websocket.proxy.protocol.common.IdImage value) {
        value.getClass();
        if (inviterImage_ != null &&
                inviterImage_ != com.sellerex.websocket.proxy.protocol.common.IdImage.getDefaultInstance()) {
            inviterImage_ =
                    com.sellerex.websocket.proxy.protocol.common.IdImage.newBuilder(inviterImage_).mergeFrom(value).buildPartial();
        } else {
            inviterImage_ = value;
        }
    }

    private void clearInviterImage() {
        inviterImage_ = null;
    }

    public static final int LINK_FIELD_NUMBER = 4;
    private String link_ = "";

    public String getLink() {
        return link_;
    }

    public com.google.protobuf.ByteString getLinkBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(link_);
    }

    private void setLink(
            String value) {
        value.getClass();
        link_ = value;
    }

    private void setLinkBytes(com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        link_ = value.toStringUtf8();
    }

    private void clearLink() {
        link_ = getDefaultInstance().getLink();
    }

    public static final int INVITER_APPLICATION_FIELD_NUMBER = 5;
    private String inviterApplication_ = "";

    public String getInviterApplication() {
        return inviterApplication_;
    }

    public com.google.protobuf.ByteString getInviterApplicationBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(inviterApplication_);
    }

    private void setInviterApplication(
            String value) {
        value.getClass();
        inviterApplication_ = value;
    }

    private void setInviterApplicationBytes(com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        inviterApplication_ = value.toStringUtf8();
    }

    private void clearInviterApplication() {
        inviterApplication_ = getDefaultInstance().getInviterApplication();
    }

    public static final int MESSAGE_KEY_FIELD_NUMBER = 6;
    private String messageKey_ = "";

    public String getMessageKey() {
        return messageKey_;
    }

    public com.google.protobuf.ByteString getMessageKeyBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(messageKey_);
    }

    private void setMessageKey(
            String value) {
        value.getClass();
        messageKey_ = value;
    }

    private void setMessageKeyBytes(com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        messageKey_ = value.toStringUtf8();
    }

    private void clearMessageKey() {
        messageKey_ = getDefaultInstance().getMessageKey();
    }

    public static final int BUTTON_KEY_FIELD_NUMBER = 7;
    private String buttonKey_ = "";

    public String getButtonKey() {
        return buttonKey_;
    }

    public com.google.protobuf.ByteString getButtonKeyBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(buttonKey_);
    }

    private void setButtonKey(
            String value) {
        value.getClass();
        buttonKey_ = value;
    }

    private void setButtonKeyBytes(com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        buttonKey_ = value.toStringUtf8();
    }

    private void clearButtonKey() {
        buttonKey_ = getDefaultInstance().getButtonKey();
    }

    public static NotificationInviteToPlayReceived parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static NotificationInviteToPlayReceived parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationInviteToPlayReceived parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static NotificationInviteToPlayReceived parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationInviteToPlayReceived parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static NotificationInviteToPlayReceived parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationInviteToPlayReceived parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static NotificationInviteToPlayReceived parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationInviteToPlayReceived parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationInviteToPlayReceived parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationInviteToPlayReceived parseFrom(ByteBuffer buffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static NotificationInviteToPlayReceived parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }


    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(NotificationInviteToPlayReceived prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<NotificationInviteToPlayReceived, Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        public final Builder setInviterAccount(com.sellerex.websocket.proxy.protocol.common.IdSocialAccount value) {
            copyOnWrite();
            instance.setInviterAccount(value);
            return this;
        }

        public final Builder mergeInviterAccount(com.sellerex.websocket.proxy.protocol.common.IdSocialAccount value) {
            copyOnWrite();
            instance.mergeInviterAccount(value);
            return this;
        }

        public final Builder clearInviterAccount() {
            copyOnWrite();
            instance.clearInviterAccount();
            return this;
        }


        public final Builder setInviterName(
                String value) {
            copyOnWrite();
            instance.setInviterName(value);
            return this;
        }

        public final Builder setInviterNameBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setInviterNameBytes(value);
            return this;
        }

        public final Builder clearInviterName() {
            copyOnWrite();
            instance.clearInviterName();
            return this;
        }


        public final Builder setInviterImage(com.sellerex.websocket.proxy.protocol.common.IdImage value) {
            copyOnWrite();
            instance.setInviterImage(value);
            return this;
        }

        public final Builder mergeInviterImage(com.sellerex.websocket.proxy.protocol.common.IdImage value) {
            copyOnWrite();
            instance.mergeInviterImage(value);
            return this;
        }

        public final Builder clearInviterImage() {
            copyOnWrite();
            instance.clearInviterImage();
            return this;
        }


        public final Builder setLink(
                String value) {
            copyOnWrite();
            instance.setLink(value);
            return this;
        }

        public final Builder setLinkBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setLinkBytes(value);
            return this;
        }

        public final Builder clearLink() {
            copyOnWrite();
            instance.clearLink();
            return this;
        }


        public final Builder setInviterApplication(
                String value) {
            copyOnWrite();
            instance.setInviterApplication(value);
            return this;
        }

        public final Builder setInviterApplicationBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setInviterApplicationBytes(value);
            return this;
        }

        public final Builder clearInviterApplication() {
            copyOnWrite();
            instance.clearInviterApplication();
            return this;
        }


        public final Builder setMessageKey(
                String value) {
            copyOnWrite();
            instance.setMessageKey(value);
            return this;
        }

        public final Builder setMessageKeyBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setMessageKeyBytes(value);
            return this;
        }

        public final Builder clearMessageKey() {
            copyOnWrite();
            instance.clearMessageKey();
            return this;
        }


        public final Builder setButtonKey(
                String value) {
            copyOnWrite();
            instance.setButtonKey(value);
            return this;
        }

        public final Builder setButtonKeyBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setButtonKeyBytes(value);
            return this;
        }

        public final Builder clearButtonKey() {
            copyOnWrite();
            instance.clearButtonKey();
            return this;
        }

    }

    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // cases are ordinals of the requested method
        switch (method.ordinal()) {
            case 3: {
                return new NotificationInviteToPlayReceived();
            }
            case 4: {
                return new Builder();
            }
            case 2: {
                java.lang.Object[] objects = new java.lang.Object[]{
                        "inviterAccount_",
                        "inviterName_",
                        "inviterImage_",
                        "link_",
                        "inviterApplication_",
                        "messageKey_",
                        "buttonKey_",
                };
                String info = "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\t\u0002\u0208\u0003\t\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208";
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                com.google.protobuf.Parser<NotificationInviteToPlayReceived> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationInviteToPlayReceived.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    private static final NotificationInviteToPlayReceived DEFAULT_INSTANCE;

    static {
        NotificationInviteToPlayReceived defaultInstance = new NotificationInviteToPlayReceived();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                NotificationInviteToPlayReceived.class, defaultInstance);
    }

    public static NotificationInviteToPlayReceived getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<NotificationInviteToPlayReceived> PARSER;

    public static com.google.protobuf.Parser<NotificationInviteToPlayReceived> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
