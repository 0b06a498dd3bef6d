package com.sellerex.websocket.proxy.protocol.common;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public  final class IdSocialAccount extends
    GeneratedMessageLite<IdSocialAccount, IdSocialAccount.Builder> implements
    IdSocialAccountOrBuilder {
  private IdSocialAccount() {
  }
  private int idCase_ = 0;
  private Object id_;
  public enum IdCase {
    ACCOUNT,
    APP_ACCOUNT,
    ID_NOT_SET
  }

  public IdCase
  getIdCase() {
    switch (idCase_) {
      case 0: return IdCase.ID_NOT_SET;
      case 1: return IdCase.ACCOUNT;
      case 2: return IdCase.APP_ACCOUNT;
      default: return null;
    }
  }

  private void clearId() {
    idCase_ = 0;
    id_ = null;
  }

  public static final int ACCOUNT_FIELD_NUMBER = 1;
  public boolean hasAccount() {
    return idCase_ == 1;
  }
  public Account getAccount() {
    if (idCase_ == 1) {
       return (Account) id_;
    }
    return Account.getDefaultInstance();
  }
  private void setAccount(Account value) {
    value.getClass();
  id_ = value;
    idCase_ = 1;
  }
  private void mergeAccount(Account value) {
    value.getClass();
  if (idCase_ == 1 &&
        id_ != Account.getDefaultInstance()) {
      id_ = Account.newBuilder((Account) id_)
          .mergeFrom(value).buildPartial();
    } else {
      id_ = value;
    }
    idCase_ = 1;
  }
  private void clearAccount() {
    if (idCase_ == 1) {
      idCase_ = 0;
      id_ = null;
    }
  }

  public static final int APP_ACCOUNT_FIELD_NUMBER = 2;
  public boolean hasAppAccount() {
    return idCase_ == 2;
  }
  public ApplicationAccount getAppAccount() {
    if (idCase_ == 2) {
       return (ApplicationAccount) id_;
    }
    return ApplicationAccount.getDefaultInstance();
  }
  private void setAppAccount(ApplicationAccount value) {
    value.getClass();
  id_ = value;
    idCase_ = 2;
  }
  private void mergeAppAccount(ApplicationAccount value) {
    value.getClass();
  if (idCase_ == 2 &&
        id_ != ApplicationAccount.getDefaultInstance()) {
      id_ = ApplicationAccount.newBuilder((ApplicationAccount) id_)
          .mergeFrom(value).buildPartial();
    } else {
      id_ = value;
    }
    idCase_ = 2;
  }
  private void clearAppAccount() {
    if (idCase_ == 2) {
      idCase_ = 0;
      id_ = null;
    }
  }

  public static IdSocialAccount parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static IdSocialAccount parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdSocialAccount parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static IdSocialAccount parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdSocialAccount parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static IdSocialAccount parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IdSocialAccount parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input);
  }
  public static IdSocialAccount parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IdSocialAccount parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static IdSocialAccount parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IdSocialAccount parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static IdSocialAccount parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(IdSocialAccount prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        IdSocialAccount, Builder> implements
      IdSocialAccountOrBuilder {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // Dispatches on the ordinal of the requested operation.
    switch (method.ordinal()) {
      case 3: {
        return new IdSocialAccount();
      }
      case 4: {
        return new Builder();
      }
      case 2: {
          Object[] objects = new Object[] {
            "id_",
            "idCase_",
            Account.class,
            ApplicationAccount.class,
          };
          String info =
              "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002" +
              "<\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        Parser<com.sellerex.websocket.proxy.protocol.common.IdSocialAccount> parser = PARSER;
        if (parser == null) {
          synchronized (com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<IdSocialAccount>(
                      DEFAULT_INSTANCE);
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
      default:
        throw new UnsupportedOperationException();
    }
  }


  private static final IdSocialAccount DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new IdSocialAccount();
    GeneratedMessageLite.registerDefaultInstance(
      IdSocialAccount.class, DEFAULT_INSTANCE);
  }

  public static IdSocialAccount getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<IdSocialAccount> PARSER;

  public static Parser<IdSocialAccount> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
