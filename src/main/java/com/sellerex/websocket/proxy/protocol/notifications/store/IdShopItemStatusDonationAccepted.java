/*
 * A protocol-buffer lite message type that declares no fields. One shared default instance is
 * registered with the library when the class loads, and the builder, the parser and every static
 * parse method start from it. The library does the actual encoding, decoding and building, and
 * calls dynamicMethod to get the field layout, fresh instances, builders and the parser. The
 * parser is created on first request and reused after that.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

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

public final class IdShopItemStatusDonationAccepted extends GeneratedMessageLite<IdShopItemStatusDonationAccepted, IdShopItemStatusDonationAccepted.Builder> implements MessageLiteOrBuilder {
    /**
     * Assigned once in the static block below and never changed; every static entry point goes
     * through it, so it must be set before any of them runs.
     */
    private static final IdShopItemStatusDonationAccepted DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked creation in dynamicMethod makes a fully built parser
     * visible to other threads.
     */
    private static volatile Parser<IdShopItemStatusDonationAccepted> PARSER;

    /**
     * Private, so instances come only from the static block, from dynamicMethod's new-instance
     * case, or from the library itself.
     */
    private IdShopItemStatusDonationAccepted() {
    }

    /**
     * Starts from the default instance, and its build result is a new message of this type.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<IdShopItemStatusDonationAccepted, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(IdShopItemStatusDonationAccepted.DEFAULT_INSTANCE);
        }
    }

    static {
        IdShopItemStatusDonationAccepted idShopItemStatusDonationAccepted = new IdShopItemStatusDonationAccepted();
        DEFAULT_INSTANCE = idShopItemStatusDonationAccepted;
        // Registration lets the library find this default instance by class, for example when it
        // needs to parse this type without a direct reference to it.
        GeneratedMessageLite.registerDefaultInstance(IdShopItemStatusDonationAccepted.class, idShopItemStatusDonationAccepted);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Reads a varint length prefix, then exactly that many bytes as one message; the library
     * returns null if the stream is already at its end.
     */
    public static IdShopItemStatusDonationAccepted parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The cases depend on the declaration order of the library's MethodToInvoke enum, so they
        // must stay in step with the library version in use.
        switch (method.ordinal()) {
            case 0:
                // Always reports itself as initialized, because there are no fields that could be
                // missing.
                return (byte) 1;
            case 1:
                // Nothing to store, since the initialized answer above is fixed.
                return null;
            case 2:
                // The objects array is null because there are no field names to bind.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
            case 3:
                return new IdShopItemStatusDonationAccepted();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IdShopItemStatusDonationAccepted> parser = PARSER;
                if (parser == null) {
                    synchronized (IdShopItemStatusDonationAccepted.class) {
                        // The field is read again under the lock, so two threads racing past the
                        // first null check do not both create a parser.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any other operation the library asks for is unsupported here.
                throw new UnsupportedOperationException();
        }
    }

    public static Builder newBuilder(IdShopItemStatusDonationAccepted prototype) {
        // Returns a builder that begins with a copy of the prototype's contents instead of an
        // empty message.
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IdShopItemStatusDonationAccepted parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationAccepted getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IdShopItemStatusDonationAccepted> parser() {
        // Returns the same parser as dynamicMethod's parser case, creating it on the first call.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
