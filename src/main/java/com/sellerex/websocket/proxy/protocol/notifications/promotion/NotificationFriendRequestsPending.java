package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;


import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class NotificationFriendRequestsPending extends
    GeneratedMessageLite<NotificationFriendRequestsPending, NotificationFriendRequestsPending.Builder> implements
    MessageLiteOrBuilder {
  public static final int TOKEN_FIELD_NUMBER = 1;
  private String token_ = "";
  public static final int COUNT_FIELD_NUMBER = 2;
  private int count_;
  public static final int ONLY_NEW_REQUESTS_FIELD_NUMBER = 3;
  private boolean onlyNewRequests_;
  public static final int FROM_FIELD_NUMBER = 4;
  private Internal.ProtobufList<FriendRequestSender> from_ = emptyProtobufList();

  private NotificationFriendRequestsPending() {}

  public String getToken() {
    return this.token_;
  }

  public ByteString getTokenBytes() {
    return ByteString.copyFromUtf8(this.token_);
  }

  public int getCount() {
    return this.count_;
  }

  public boolean getOnlyNewRequests() {
    return this.onlyNewRequests_;
  }

  public List<FriendRequestSender> getFromList() {
    return this.from_;
  }

  public List<? extends MessageLiteOrBuilder> getFromOrBuilderList() {
    return this.from_;
  }

  public int getFromCount() {
    return this.from_.size();
  }

  public FriendRequestSender getFrom(int index) {
    return this.from_.get(index);
  }

  public MessageLiteOrBuilder getFromOrBuilder(
      int index) {
    return this.from_.get(index);
  }

  public static NotificationFriendRequestsPending parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static NotificationFriendRequestsPending parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NotificationFriendRequestsPending parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static NotificationFriendRequestsPending parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NotificationFriendRequestsPending parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static NotificationFriendRequestsPending parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NotificationFriendRequestsPending parseFrom(InputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static NotificationFriendRequestsPending parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static NotificationFriendRequestsPending parseDelimitedFrom(InputStream input) throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static NotificationFriendRequestsPending parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static NotificationFriendRequestsPending parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static NotificationFriendRequestsPending parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Builder newBuilder(NotificationFriendRequestsPending prototype) {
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
        return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\u0001\0\u0001\u0208\u0002\u0004\u0003\u0007\u0004\u001b", new Object[] { "token_", "count_", "onlyNewRequests_", "from_", FriendRequestSender.class });
      }
      case 3: {
        return new NotificationFriendRequestsPending();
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
          synchronized (NotificationFriendRequestsPending.class) {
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

  public static NotificationFriendRequestsPending getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private void clearToken() {

    token_ = getDefaultInstance().getToken();
  }
  private void setToken(
      String value) {
    java.lang.String value0 = value;
    value0.getClass();

    token_ = value;
  }
  private void setTokenBytes(
      ByteString valueBytes) {
    checkByteStringIsUtf8(valueBytes);
    token_ = valueBytes.toStringUtf8();
  }

  private void clearCount() {

    count_ = 0;
  }
  private void setCount(int value) {

    count_ = value;
  }

  private void clearOnlyNewRequests() {

    onlyNewRequests_ = false;
  }
  private void setOnlyNewRequests(boolean value) {

    onlyNewRequests_ = value;
  }

  private void ensureFromIsMutable() {
    Internal.ProtobufList<FriendRequestSender> tmp = from_;
    if (!tmp.isModifiable()) {
      from_ = GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  private void setFrom(
      int index, FriendRequestSender value) {
    java.lang.Object value0 = value;
    value0.getClass();

    ensureFromIsMutable();
    from_.set(index, value);
  }
  private void addFrom(FriendRequestSender value) {
    java.lang.Object value0 = value;
    value0.getClass();

    ensureFromIsMutable();
    from_.add(value);
  }
  private void addFrom(
      int index, FriendRequestSender value) {
    java.lang.Object value0 = value;
    value0.getClass();

    ensureFromIsMutable();
    from_.add(index, value);
  }
  private void addAllFrom(
      Iterable<? extends FriendRequestSender> values) {
    ensureFromIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(values, from_);
  }
  private void clearFrom() {
    from_ = emptyProtobufList();
  }
  private void removeFrom(int index) {
    ensureFromIsMutable();
    from_.remove(index);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<NotificationFriendRequestsPending, Builder> implements
      MessageLiteOrBuilder {

    public Builder() {
      super(DEFAULT_INSTANCE);
    }

  }
  private static final NotificationFriendRequestsPending DEFAULT_INSTANCE;
  static {
      NotificationFriendRequestsPending defaultInstance = new NotificationFriendRequestsPending();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(NotificationFriendRequestsPending.class, defaultInstance);
  }

    private static volatile Parser<NotificationFriendRequestsPending> PARSER;

  public static Parser<NotificationFriendRequestsPending> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
