package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

public final class IdShopItem extends GeneratedMessageLite<IdShopItem, IdShopItem.Builder> implements MessageLiteOrBuilder {
  public static final int APPLICATIONS_FIELD_NUMBER = 4;
  private static final IdShopItem DEFAULT_INSTANCE;
  public static final int ID_FIELD_NUMBER = 1;
  private static volatile Parser<IdShopItem> PARSER = null;
  public static final int PRODUCT_ID_FIELD_NUMBER = 2;
  public static final int STATUS_FIELD_NUMBER = 5;
  public static final int TYPE_FIELD_NUMBER = 3;
  private Internal.ProtobufList<String> applications_ = GeneratedMessageLite.emptyProtobufList();
  private String id_ = "";
  private String productId_ = "";
  private IdShopItemStatus status_;
  private int type_;

  private IdShopItem() {
  }

  private void addAllApplications(Iterable<String> iterable) {
    ensureApplicationsIsMutable();
    AbstractMessageLite.addAll(iterable, this.applications_);
  }

  private void addApplications(String str) {
    Objects.requireNonNull(str);
    ensureApplicationsIsMutable();
    this.applications_.add(str);
  }

  private void addApplicationsBytes(ByteString byteString) {
    AbstractMessageLite.checkByteStringIsUtf8(byteString);
    ensureApplicationsIsMutable();
    this.applications_.add(byteString.toStringUtf8());
  }

  private void clearApplications() {
    this.applications_ = GeneratedMessageLite.emptyProtobufList();
  }

  private void clearId() {
    this.id_ = getDefaultInstance().getId();
  }

  private void clearProductId() {
    this.productId_ = getDefaultInstance().getProductId();
  }

  private void clearStatus() {
    this.status_ = null;
  }

  private void clearType() {
    this.type_ = 0;
  }

  private void ensureApplicationsIsMutable() {
    Internal.ProtobufList<String> protobufList = this.applications_;
    if (!protobufList.isModifiable()) {
      this.applications_ = GeneratedMessageLite.mutableCopy(protobufList);
    }
  }

  public static IdShopItem getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private void mergeStatus(IdShopItemStatus idShopItemStatus) {
    Objects.requireNonNull(idShopItemStatus);
    IdShopItemStatus idShopItemStatus2 = this.status_;
    if (idShopItemStatus2 != null && idShopItemStatus2 != IdShopItemStatus.getDefaultInstance()) {
      this.status_ = IdShopItemStatus.newBuilder(this.status_).mergeFrom(idShopItemStatus).buildPartial();
    } else {
      this.status_ = idShopItemStatus;
    }
  }

  public static IdShopItem.Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static IdShopItem.Builder newBuilder(IdShopItem idShopItem) {
    return DEFAULT_INSTANCE.createBuilder(idShopItem);
  }

  public static IdShopItem parseDelimitedFrom(InputStream inputStream) throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
  }

  public static IdShopItem parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
  }

  public static IdShopItem parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
  }

  public static IdShopItem parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
  }

  public static IdShopItem parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
  }

  public static IdShopItem parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
  }

  public static IdShopItem parseFrom(CodedInputStream codedInputStream) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
  }

  public static IdShopItem parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
  }

  public static IdShopItem parseFrom(InputStream inputStream) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
  }

  public static IdShopItem parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
  }

  public static IdShopItem parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
  }

  public static IdShopItem parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
  }

  public static Parser<IdShopItem> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void setApplications(int i, String str) {
    Objects.requireNonNull(str);
    ensureApplicationsIsMutable();
    this.applications_.set(i, str);
  }

  private void setId(String str) {
    Objects.requireNonNull(str);
    this.id_ = str;
  }

  private void setIdBytes(ByteString byteString) {
    AbstractMessageLite.checkByteStringIsUtf8(byteString);
    this.id_ = byteString.toStringUtf8();
  }

  private void setProductId(String str) {
    Objects.requireNonNull(str);
    this.productId_ = str;
  }

  private void setProductIdBytes(ByteString byteString) {
    AbstractMessageLite.checkByteStringIsUtf8(byteString);
    this.productId_ = byteString.toStringUtf8();
  }

  private void setStatus(IdShopItemStatus idShopItemStatus) {
    Objects.requireNonNull(idShopItemStatus);
    this.status_ = idShopItemStatus;
  }

  private void setType(ProtoShopItemType protoShopItemType) {
    this.type_ = protoShopItemType.getNumber();
  }

  private void setTypeValue(int i) {
    this.type_ = i;
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
    int ordinal = methodToInvoke.ordinal();
    if (ordinal == 0) {
      return (byte) 1;
    }
    if (ordinal == 1) {
      return null;
    }
    if (ordinal == 2) {
      return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0005\0\0\u0001\u0005\u0005\0\u0001\0\u0001\u0208\u0002\u0208\u0003\f\u0004\u021a\u0005\t", new Object[]{"id_", "productId_", "type_", "applications_", "status_"});
    }
    if (ordinal == 3) {
      return new IdShopItem();
    }
    if (ordinal == 4) {
      return new IdShopItem.Builder();
    }
    if (ordinal == 5) {
      return DEFAULT_INSTANCE;
    }
    if (ordinal != 6) {
      throw new UnsupportedOperationException();
    }
    Parser<IdShopItem> parser = PARSER;
    if (parser == null) {
      synchronized (IdShopItem.class) {
        parser = PARSER;
        if (parser == null) {
          parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
          PARSER = parser;
        }
      }
    }
    return parser;
  }

  public String getApplications(int i) {
    return this.applications_.get(i);
  }

  public ByteString getApplicationsBytes(int i) {
    return ByteString.copyFromUtf8(this.applications_.get(i));
  }

  public int getApplicationsCount() {
    return this.applications_.size();
  }

  public List<String> getApplicationsList() {
    return this.applications_;
  }

  public String getId() {
    return this.id_;
  }

  public ByteString getIdBytes() {
    return ByteString.copyFromUtf8(this.id_);
  }

  public String getProductId() {
    return this.productId_;
  }

  public ByteString getProductIdBytes() {
    return ByteString.copyFromUtf8(this.productId_);
  }

  public IdShopItemStatus getStatus() {
    IdShopItemStatus idShopItemStatus = this.status_;
    if (idShopItemStatus == null) {
      idShopItemStatus = IdShopItemStatus.getDefaultInstance();
    }
    return idShopItemStatus;
  }

  public ProtoShopItemType getType() {
    int i = this.type_;
    ProtoShopItemType protoShopItemType = null;
    if (i != 0) {
      if (i != 1) {
        protoShopItemType = null;
      } else {
        protoShopItemType = ProtoShopItemType.SEASON_PASS;
      }
    } else {
      protoShopItemType = ProtoShopItemType.UNKNOWN;
    }
    return protoShopItemType == null ? ProtoShopItemType.UNRECOGNIZED : protoShopItemType;
  }

  public int getTypeValue() {
    return this.type_;
  }

  public boolean hasStatus() {
    return this.status_ != null;
  }

  static {
    IdShopItem idShopItem = new IdShopItem();
    DEFAULT_INSTANCE = idShopItem;
    GeneratedMessageLite.registerDefaultInstance(IdShopItem.class, idShopItem);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<IdShopItem, IdShopItem.Builder> implements MessageLiteOrBuilder {
    public Builder() {
      super(IdShopItem.DEFAULT_INSTANCE);
    }
  }
}
