package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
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


public final class NotificationPurchasesReceived
extends GeneratedMessageLite<NotificationPurchasesReceived, NotificationPurchasesReceived.NotificationPurchasesReceivedBuilder>
implements MessageLiteOrBuilder {
    public static final int PRODUCT_FIELD_NUMBER = 1;
    public static final int PRODUCT_QUANTITY_FIELD_NUMBER = 2;
    public static final int SHOP_ITEMS_FIELD_NUMBER = 3;
    public static final int TOKEN_FIELD_NUMBER = 4;
    private static final NotificationPurchasesReceived DEFAULT_INSTANCE = new NotificationPurchasesReceived();
    private static volatile Parser<NotificationPurchasesReceived> PARSER;
    private IdShopProduct product_;
    private int productQuantity_;
    private Internal.ProtobufList<IdShopItem> shopItems_ = GeneratedMessageLite.emptyProtobufList();
    private String token_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(NotificationPurchasesReceived.class, DEFAULT_INSTANCE);
    }

    private NotificationPurchasesReceived() {
    }

    public static void access$100(NotificationPurchasesReceived notificationPurchasesReceived, IdShopProduct idShopProduct) {
        notificationPurchasesReceived.setProduct(idShopProduct);
    }

    public static void access$200(NotificationPurchasesReceived notificationPurchasesReceived, IdShopProduct idShopProduct) {
        notificationPurchasesReceived.mergeProduct(idShopProduct);
    }

    public static void access$300(NotificationPurchasesReceived notificationPurchasesReceived) {
        notificationPurchasesReceived.clearProduct();
    }

    public static void access$400(NotificationPurchasesReceived notificationPurchasesReceived, int quantity) {
        notificationPurchasesReceived.setProductQuantity(quantity);
    }

    public static void access$500(NotificationPurchasesReceived notificationPurchasesReceived) {
        notificationPurchasesReceived.clearProductQuantity();
    }

    public static void access$700(NotificationPurchasesReceived notificationPurchasesReceived, IdShopItem idShopItem) {
        notificationPurchasesReceived.addShopItems(idShopItem);
    }

    public static void access$800(NotificationPurchasesReceived notificationPurchasesReceived, int index, IdShopItem idShopItem) {
        notificationPurchasesReceived.addShopItems(index, idShopItem);
    }

    public static void access$900(NotificationPurchasesReceived notificationPurchasesReceived, Iterable iterable) {
        notificationPurchasesReceived.addAllShopItems(iterable);
    }

    public static void access$1000(NotificationPurchasesReceived notificationPurchasesReceived) {
        notificationPurchasesReceived.clearShopItems();
    }

    public static void access$1100(NotificationPurchasesReceived notificationPurchasesReceived, int index) {
        notificationPurchasesReceived.removeShopItems(index);
    }

    public static void access$600(NotificationPurchasesReceived notificationPurchasesReceived, int index, IdShopItem idShopItem) {
        notificationPurchasesReceived.setShopItems(index, idShopItem);
    }

    public static void access$1200(NotificationPurchasesReceived notificationPurchasesReceived, String token) {
        notificationPurchasesReceived.setToken(token);
    }

    public static void access$1300(NotificationPurchasesReceived notificationPurchasesReceived) {
        notificationPurchasesReceived.clearToken();
    }

    public static void access$1400(NotificationPurchasesReceived notificationPurchasesReceived, ByteString bytes) {
        notificationPurchasesReceived.setTokenBytes(bytes);
    }

    private void addAllShopItems(Iterable<? extends IdShopItem> iterable) {
        this.ensureShopItemsIsMutable();
        AbstractMessageLite.addAll(iterable, this.shopItems_);
    }

    private void addShopItems(int index, IdShopItem idShopItem) {
        idShopItem.getClass();
        this.ensureShopItemsIsMutable();
        this.shopItems_.add(index, idShopItem);
    }

    private void addShopItems(IdShopItem idShopItem) {
        idShopItem.getClass();
        this.ensureShopItemsIsMutable();
        this.shopItems_.add(idShopItem);
    }

    private void clearProduct() {
        this.product_ = null;
    }

    private void clearProductQuantity() {
        this.productQuantity_ = 0;
    }

    private void clearShopItems() {
        this.shopItems_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearToken() {
        this.token_ = NotificationPurchasesReceived.getDefaultInstance().getToken();
    }

    private void ensureShopItemsIsMutable() {
        Internal.ProtobufList<IdShopItem> shopItems = this.shopItems_;
        if (!shopItems.isModifiable()) {
            this.shopItems_ = GeneratedMessageLite.mutableCopy(shopItems);
        }
    }

    public static NotificationPurchasesReceived getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeProduct(IdShopProduct idShopProduct) {
        idShopProduct.getClass();
        IdShopProduct currentProduct = this.product_;
        if (currentProduct != null && currentProduct != IdShopProduct.getDefaultInstance()) {
            idShopProduct = (IdShopProduct)IdShopProduct.newBuilder(this.product_).mergeFrom(idShopProduct).buildPartial();
        }
        this.product_ = idShopProduct;
    }

    public static NotificationPurchasesReceivedBuilder newBuilder() {
        return (NotificationPurchasesReceivedBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationPurchasesReceivedBuilder newBuilder(NotificationPurchasesReceived notificationPurchasesReceived) {
        return (NotificationPurchasesReceivedBuilder)DEFAULT_INSTANCE.createBuilder(notificationPurchasesReceived);
    }

    public static NotificationPurchasesReceived parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationPurchasesReceived parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static NotificationPurchasesReceived parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static NotificationPurchasesReceived parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationPurchasesReceived parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationPurchasesReceived parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationPurchasesReceived parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<NotificationPurchasesReceived> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeShopItems(int index) {
        this.ensureShopItemsIsMutable();
        this.shopItems_.remove(index);
    }

    private void setProduct(IdShopProduct idShopProduct) {
        idShopProduct.getClass();
        this.product_ = idShopProduct;
    }

    private void setProductQuantity(int quantity) {
        this.productQuantity_ = quantity;
    }

    private void setShopItems(int index, IdShopItem idShopItem) {
        idShopItem.getClass();
        this.ensureShopItemsIsMutable();
        this.shopItems_.set(index, idShopItem);
    }

    private void setToken(String token) {
        token.getClass();
        this.token_ = token;
    }

    private void setTokenBytes(ByteString bytes) {
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.token_ = bytes.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0: {
                return (byte)1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] objectArray = new Object[]{"product_", "productQuantity_", "shopItems_", IdShopItem.class, "token_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\t\u0002\u0004\u0003\u001b\u0004\u0208", objectArray);
            }
            case 3: {
                return new NotificationPurchasesReceived();
            }
            case 4: {
                return new NotificationPurchasesReceivedBuilder();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                Parser<NotificationPurchasesReceived> parser = PARSER;
                if (parser != null) return parser;
                synchronized (NotificationPurchasesReceived.class) {
                    parser = PARSER;
                    if (parser != null) return parser;
                    PARSER = parser = new DefaultInstanceBasedParser<NotificationPurchasesReceived>(DEFAULT_INSTANCE);
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    public IdShopProduct getProduct() {
        IdShopProduct idShopProduct = this.product_;
        if (idShopProduct != null) return idShopProduct;
        return IdShopProduct.getDefaultInstance();
    }

    public int getProductQuantity() {
        return this.productQuantity_;
    }

    public IdShopItem getShopItems(int index) {
        return this.shopItems_.get(index);
    }

    public int getShopItemsCount() {
        return this.shopItems_.size();
    }

    public List<IdShopItem> getShopItemsList() {
        return this.shopItems_;
    }

    public MessageLiteOrBuilder getShopItemsOrBuilder(int index) {
        return this.shopItems_.get(index);
    }

    public List<? extends MessageLiteOrBuilder> getShopItemsOrBuilderList() {
        return this.shopItems_;
    }

    public String getToken() {
        return this.token_;
    }

    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }

    public boolean hasProduct() {
        if (this.product_ == null) return false;
        return true;
    }

    public static final class NotificationPurchasesReceivedBuilder
    extends GeneratedMessageLite.Builder<NotificationPurchasesReceived, NotificationPurchasesReceivedBuilder>
    implements MessageLiteOrBuilder {
        public NotificationPurchasesReceivedBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

}
