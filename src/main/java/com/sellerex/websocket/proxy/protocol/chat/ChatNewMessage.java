package com.sellerex.websocket.proxy.protocol.chat;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ChatNewMessage extends GeneratedMessageLite<ChatNewMessage, ChatNewMessage.Builder> implements MessageLiteOrBuilder {
   public static final int FEEDID_FIELD_NUMBER = 1;
   public static final int MESSAGE_FIELD_NUMBER = 4;
   private static final ChatNewMessage DEFAULT_INSTANCE;
   private static volatile Parser<ChatNewMessage> PARSER;
   public static final int SENDERID_FIELD_NUMBER = 2;
   public static final int SENDER_FIELD_NUMBER = 5;
   public static final int TIMESTAMP_FIELD_NUMBER = 3;
   private String feedId_ = "";
   private String message_ = "";
   private ChatMember sender_;
   private String senderId_ = "";
   private Timestamp timestamp_;

   static {
      ChatNewMessage defaultInstance = new ChatNewMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(ChatNewMessage.class, defaultInstance);
   }

   private ChatNewMessage() {
   }

   private void clearFeedId() {
      this.feedId_ = getDefaultInstance().getFeedId();
   }

   private void clearMessage() {
      this.message_ = getDefaultInstance().getMessage();
   }

   private void clearSender() {
      this.sender_ = null;
   }

   private void clearSenderId() {
      this.senderId_ = getDefaultInstance().getSenderId();
   }

   private void clearTimestamp() {
      this.timestamp_ = null;
   }

   public static ChatNewMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeSender(ChatMember value) {
      value.getClass();
      ChatMember current = this.sender_;
      if (current != null && current != ChatMember.getDefaultInstance()) {
         value = ChatMember.newBuilder(this.sender_).mergeFrom(value).buildPartial();
         this.sender_ = value;
      } else {
         this.sender_ = value;
      }

   }

   private void mergeTimestamp(Timestamp value) {
      value.getClass();
      Timestamp current = this.timestamp_;
      if (current != null && current != Timestamp.getDefaultInstance()) {
         value = Timestamp.newBuilder(this.timestamp_).mergeFrom(value).buildPartial();
         this.timestamp_ = value;
      } else {
         this.timestamp_ = value;
      }

   }

   public static Builder newBuilder() {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static Builder newBuilder(ChatNewMessage prototype) {
      return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static ChatNewMessage parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatNewMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ChatNewMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatNewMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ChatNewMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatNewMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ChatNewMessage parseFrom(CodedInputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatNewMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ChatNewMessage parseFrom(InputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatNewMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ChatNewMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatNewMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Parser<ChatNewMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setFeedId(String value) {
      value.getClass();
      this.feedId_ = value;
   }

   private void setFeedIdBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.feedId_ = value.toStringUtf8();
   }

   private void setMessage(String value) {
      value.getClass();
      this.message_ = value;
   }

   private void setMessageBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.message_ = value.toStringUtf8();
   }

   private void setSender(ChatMember value) {
      value.getClass();
      this.sender_ = value;
   }

   private void setSenderId(String value) {
      value.getClass();
      this.senderId_ = value;
   }

   private void setSenderIdBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.senderId_ = value.toStringUtf8();
   }

   private void setTimestamp(Timestamp value) {
      value.getClass();
      this.timestamp_ = value;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method.ordinal()) {
      case 0:
         return (byte)1;
      case 1:
         return null;
      case 2:
         arg0 = new Object[]{"feedId_", "senderId_", "timestamp_", "message_", "sender_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\0\u0005\0\0\u0001\u0005\u0005\0\0\0\u0001\u0208\u0002\u0208\u0003\t\u0004\u0208\u0005\t", (Object[])arg0);
      case 3:
         return new ChatNewMessage();
      case 4:
         return new Builder();
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         Parser current = PARSER;
         Parser parser = current;
         if (current == null) {
            synchronized(ChatNewMessage.class) {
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

   public String getFeedId() {
      return this.feedId_;
   }

   public ByteString getFeedIdBytes() {
      return ByteString.copyFromUtf8(this.feedId_);
   }

   public String getMessage() {
      return this.message_;
   }

   public ByteString getMessageBytes() {
      return ByteString.copyFromUtf8(this.message_);
   }

   public ChatMember getSender() {
      ChatMember sender = this.sender_;
      if (sender == null) {
         sender = ChatMember.getDefaultInstance();
      }

      return sender;
   }

   public String getSenderId() {
      return this.senderId_;
   }

   public ByteString getSenderIdBytes() {
      return ByteString.copyFromUtf8(this.senderId_);
   }

   public Timestamp getTimestamp() {
      Timestamp timestamp = this.timestamp_;
      if (timestamp == null) {
         timestamp = Timestamp.getDefaultInstance();
      }

      return timestamp;
   }

   public boolean hasSender() {
      boolean has;
      if (this.sender_ != null) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   public boolean hasTimestamp() {
      boolean has;
      if (this.timestamp_ != null) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   public static final class Builder extends GeneratedMessageLite.Builder<ChatNewMessage, Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(ChatNewMessage.DEFAULT_INSTANCE);
      }
   }
}
