package com.sellerex.websocket.proxy.protocol.chat;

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

public final class ChatMessage extends GeneratedMessageLite<ChatMessage, ChatMessage.Builder> implements MessageLiteOrBuilder {
   public static final int MEMBER_ADDED_FIELD_NUMBER = 1;
   public static final int NEW_MESSAGE_FIELD_NUMBER = 2;
   private static final ChatMessage DEFAULT_INSTANCE;
   private static volatile Parser<ChatMessage> PARSER;
   private Object kind_;
   private int kindCase_ = 0;

   static {
      ChatMessage defaultInstance = new ChatMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(ChatMessage.class, defaultInstance);
   }

   private ChatMessage() {
   }

   private void clearKind() {
      this.kindCase_ = 0;
      this.kind_ = null;
   }

   private void clearMemberAdded() {
      if (this.kindCase_ == 1) {
         this.kindCase_ = 0;
         this.kind_ = null;
      }
   }

   private void clearNewMessage() {
      if (this.kindCase_ == 2) {
         this.kindCase_ = 0;
         this.kind_ = null;
      }
   }

   public static ChatMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeMemberAdded(ChatMember value) {
      value.getClass();
      if (this.kindCase_ == 1 && this.kind_ != ChatMember.getDefaultInstance()) {
         value = ChatMember.newBuilder((ChatMember)this.kind_).mergeFrom(value).buildPartial();
         this.kind_ = value;
      } else {
         this.kind_ = value;
      }

      this.kindCase_ = 1;
   }

   private void mergeNewMessage(ChatNewMessage value) {
      value.getClass();
      if (this.kindCase_ == 2 && this.kind_ != ChatNewMessage.getDefaultInstance()) {
         value = ChatNewMessage.newBuilder((ChatNewMessage)this.kind_).mergeFrom(value).buildPartial();
         this.kind_ = value;
      } else {
         this.kind_ = value;
      }

      this.kindCase_ = 2;
   }

   public static Builder newBuilder() {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static Builder newBuilder(ChatMessage prototype) {
      return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static ChatMessage parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ChatMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ChatMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ChatMessage parseFrom(CodedInputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ChatMessage parseFrom(InputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ChatMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Parser<ChatMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setMemberAdded(ChatMember value) {
      value.getClass();
      this.kind_ = value;
      this.kindCase_ = 1;
   }

   private void setNewMessage(ChatNewMessage value) {
      value.getClass();
      this.kind_ = value;
      this.kindCase_ = 2;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method.ordinal()) {
      case 0:
         return (byte)1;
      case 1:
         return null;
      case 2:
         arg0 = new Object[]{"kind_", "kindCase_", ChatMember.class, ChatNewMessage.class};
         return newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\u0001\0\u0001\u0002\u0002\0\0\0\u0001<\0\u0002<\0", (Object[])arg0);
      case 3:
         return new ChatMessage();
      case 4:
         return new Builder();
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         Parser current = PARSER;
         Parser parser = current;
         if (current == null) {
            synchronized(ChatMessage.class) {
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

   public KindCase getKindCase() {
      int kindCase = this.kindCase_;
      KindCase result = null;
      if (kindCase == 0) {
         return KindCase.KIND_NOT_SET;
      } else if (kindCase != 1) {
         if (kindCase == 2) {
            result = KindCase.NEW_MESSAGE;
         }

         return result;
      } else {
         return KindCase.MEMBER_ADDED;
      }
   }

   public ChatMember getMemberAdded() {
      return this.kindCase_ == 1 ? (ChatMember)this.kind_ : ChatMember.getDefaultInstance();
   }

   public ChatNewMessage getNewMessage() {
      return this.kindCase_ == 2 ? (ChatNewMessage)this.kind_ : ChatNewMessage.getDefaultInstance();
   }

   public boolean hasMemberAdded() {
      boolean has;
      if (this.kindCase_ == 1) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   public boolean hasNewMessage() {
      boolean has;
      if (this.kindCase_ == 2) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   public static final class Builder extends GeneratedMessageLite.Builder<ChatMessage, Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(ChatMessage.DEFAULT_INSTANCE);
      }
   }

   public static enum KindCase {
      MEMBER_ADDED,
      NEW_MESSAGE,
      KIND_NOT_SET;
   }
}
