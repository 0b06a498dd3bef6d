package com.sellerex.websocket.proxy.protocol.notifications.promotion;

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

public final class NotificationCustom extends
    GeneratedMessageLite<NotificationCustom, NotificationCustom.Builder> implements
    MessageLiteOrBuilder {
  public static final int MESSAGEKEY_FIELD_NUMBER = 1;
  private String messageKey_ = "";
  public static final int BUTTONKEY_FIELD_NUMBER = 2;
  private String buttonKey_ = "";
  public static final int LINK_FIELD_NUMBER = 3;
  private String link_ = "";
  public static final int LOGOIMAGEKEY_FIELD_NUMBER = 4;
  private String logoImageKey_ = "";
  public static final int GAMEICONKEY_FIELD_NUMBER = 5;
  private String gameIconKey_ = "";

  private NotificationCustom() {}

  public String getMessageKey() {
    return this.messageKey_;
  }

  public ByteString getMessageKeyBytes() {
    return ByteString.copyFromUtf8(this.messageKey_);
  }

  public String getButtonKey() {
    return this.buttonKey_;
  }

  public ByteString getButtonKeyBytes() {
    return ByteString.copyFromUtf8(this.buttonKey_);
  }

  public String getLink() {
    return this.link_;
  }

  public ByteString getLinkBytes() {
    return ByteString.copyFromUtf8(this.link_);
  }

  public String getLogoImageKey() {
    return this.logoImageKey_;
  }

  public ByteString getLogoImageKeyBytes() {
    return ByteString.copyFromUtf8(this.logoImageKey_);
  }

  public String getGameIconKey() {
    return this.gameIconKey_;
  }

  public ByteString getGameIconKeyBytes() {
    return ByteString.copyFromUtf8(this.gameIconKey_);
  }

  public static NotificationCustom parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static NotificationCustom parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NotificationCustom parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static NotificationCustom parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NotificationCustom parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static NotificationCustom parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NotificationCustom parseFrom(InputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static NotificationCustom parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static NotificationCustom parseDelimitedFrom(InputStream input) throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static NotificationCustom parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static NotificationCustom parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static NotificationCustom parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Builder newBuilder(NotificationCustom prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    // Dispatches on the position of the requested operation in MethodToInvoke.
    switch (method.ordinal()) {
      case 0: {
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      case 2: {
        return newMessageInfo(DEFAULT_INSTANCE, "\0\u0005\0\0\u0001\u0005\u0005\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208", new Object[] { "messageKey_", "buttonKey_", "link_", "logoImageKey_", "gameIconKey_" });
      }
      case 3: {
        return new NotificationCustom();
      }
      case 4: {
        return new Builder();
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        // The shared parser is created lazily with double-checked locking.
          java.lang.Object ref = PARSER;
        if (ref == null) {
          synchronized (NotificationCustom.class) {
            ref = PARSER;
            if (ref == null) {
              ref = PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return ref;
      }
    }
    throw new UnsupportedOperationException();
  }

  public static NotificationCustom getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private void clearMessageKey() {

    messageKey_ = getDefaultInstance().getMessageKey();
  }
  private void setMessageKey(
      String value) {
    java.lang.String value0 = value;
    value0.getClass();

    messageKey_ = value;
  }
  private void setMessageKeyBytes(
      ByteString valueBytes) {
    checkByteStringIsUtf8(valueBytes);
    messageKey_ = valueBytes.toStringUtf8();
  }

  private void clearButtonKey() {

    buttonKey_ = getDefaultInstance().getButtonKey();
  }
  private void setButtonKey(
      String value) {
    java.lang.String value0 = value;
    value0.getClass();

    buttonKey_ = value;
  }
  private void setButtonKeyBytes(
      ByteString valueBytes) {
    checkByteStringIsUtf8(valueBytes);
    buttonKey_ = valueBytes.toStringUtf8();
  }

  private void clearLink() {

    link_ = getDefaultInstance().getLink();
  }
  private void setLink(
      String value) {
    java.lang.String value0 = value;
    value0.getClass();

    link_ = value;
  }
  private void setLinkBytes(
      ByteString valueBytes) {
    checkByteStringIsUtf8(valueBytes);
    link_ = valueBytes.toStringUtf8();
  }

  private void clearLogoImageKey() {

    logoImageKey_ = getDefaultInstance().getLogoImageKey();
  }
  private void setLogoImageKey(
      String value) {
    java.lang.String value0 = value;
    value0.getClass();

    logoImageKey_ = value;
  }
  private void setLogoImageKeyBytes(
      ByteString valueBytes) {
    checkByteStringIsUtf8(valueBytes);
    logoImageKey_ = valueBytes.toStringUtf8();
  }

  private void clearGameIconKey() {

    gameIconKey_ = getDefaultInstance().getGameIconKey();
  }
  private void setGameIconKey(
      String value) {
    java.lang.String value0 = value;
    value0.getClass();

    gameIconKey_ = value;
  }
  private void setGameIconKeyBytes(
      ByteString valueBytes) {
    checkByteStringIsUtf8(valueBytes);
    gameIconKey_ = valueBytes.toStringUtf8();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<NotificationCustom, Builder> implements
      MessageLiteOrBuilder {

    public Builder() {
      super(DEFAULT_INSTANCE);
    }

  }
  private static final NotificationCustom DEFAULT_INSTANCE;
  static {
      NotificationCustom defaultInstance = new NotificationCustom();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(NotificationCustom.class, defaultInstance);
  }

    private static volatile Parser<NotificationCustom> PARSER;

  public static Parser<NotificationCustom> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
