package com.sellerex.websocket.proxy.protocol.presence;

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


public final class AllPresences
extends GeneratedMessageLite<AllPresences, AllPresences.AllPresencesBuilder>
implements MessageLiteOrBuilder {
    private static final AllPresences DEFAULT_INSTANCE = new AllPresences();
    public static final int ONLINE_PRESENCES_FIELD_NUMBER = 1;
    private static volatile Parser<AllPresences> PARSER;
    private Internal.ProtobufList<PresenceStatus> onlinePresences_ = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(AllPresences.class, DEFAULT_INSTANCE);
    }

    private AllPresences() {
    }

    public static void access$200(AllPresences allPresences, PresenceStatus presenceStatus) {
        allPresences.addOnlinePresences(presenceStatus);
    }

    public static void access$300(AllPresences allPresences, int index, PresenceStatus presenceStatus) {
        allPresences.addOnlinePresences(index, presenceStatus);
    }

    public static void access$400(AllPresences allPresences, Iterable iterable) {
        allPresences.addAllOnlinePresences(iterable);
    }

    public static void access$500(AllPresences allPresences) {
        allPresences.clearOnlinePresences();
    }

    public static void access$600(AllPresences allPresences, int index) {
        allPresences.removeOnlinePresences(index);
    }

    public static void access$100(AllPresences allPresences, int index, PresenceStatus presenceStatus) {
        allPresences.setOnlinePresences(index, presenceStatus);
    }

    private void addAllOnlinePresences(Iterable<? extends PresenceStatus> iterable) {
        this.ensureOnlinePresencesIsMutable();
        AbstractMessageLite.addAll(iterable, this.onlinePresences_);
    }

    private void addOnlinePresences(int index, PresenceStatus presenceStatus) {
        presenceStatus.getClass();
        this.ensureOnlinePresencesIsMutable();
        this.onlinePresences_.add(index, presenceStatus);
    }

    private void addOnlinePresences(PresenceStatus presenceStatus) {
        presenceStatus.getClass();
        this.ensureOnlinePresencesIsMutable();
        this.onlinePresences_.add(presenceStatus);
    }

    private void clearOnlinePresences() {
        this.onlinePresences_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void ensureOnlinePresencesIsMutable() {
        Internal.ProtobufList<PresenceStatus> onlinePresences = this.onlinePresences_;
        if (!onlinePresences.isModifiable()) {
            this.onlinePresences_ = GeneratedMessageLite.mutableCopy(onlinePresences);
        }
    }

    public static AllPresences getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AllPresencesBuilder newBuilder() {
        return (AllPresencesBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static AllPresencesBuilder newBuilder(AllPresences allPresences) {
        return (AllPresencesBuilder)DEFAULT_INSTANCE.createBuilder(allPresences);
    }

    public static AllPresences parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AllPresences parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static AllPresences parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static AllPresences parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static AllPresences parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static AllPresences parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static AllPresences parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AllPresences parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AllPresences parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AllPresences parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static AllPresences parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AllPresences parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<AllPresences> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeOnlinePresences(int index) {
        this.ensureOnlinePresencesIsMutable();
        this.onlinePresences_.remove(index);
    }

    private void setOnlinePresences(int index, PresenceStatus presenceStatus) {
        presenceStatus.getClass();
        this.ensureOnlinePresencesIsMutable();
        this.onlinePresences_.set(index, presenceStatus);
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
                Object[] objectArray = new Object[]{"onlinePresences_", PresenceStatus.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", objectArray);
            }
            case 3: {
                return new AllPresences();
            }
            case 4: {
                return new AllPresencesBuilder();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                Parser<AllPresences> parser = PARSER;
                if (parser != null) return parser;
                synchronized (AllPresences.class) {
                    parser = PARSER;
                    if (parser != null) return parser;
                    PARSER = parser = new DefaultInstanceBasedParser<AllPresences>(DEFAULT_INSTANCE);
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    public PresenceStatus getOnlinePresences(int index) {
        return this.onlinePresences_.get(index);
    }

    public int getOnlinePresencesCount() {
        return this.onlinePresences_.size();
    }

    public List<PresenceStatus> getOnlinePresencesList() {
        return this.onlinePresences_;
    }

    public MessageLiteOrBuilder getOnlinePresencesOrBuilder(int index) {
        return this.onlinePresences_.get(index);
    }

    public List<? extends MessageLiteOrBuilder> getOnlinePresencesOrBuilderList() {
        return this.onlinePresences_;
    }

    public static final class AllPresencesBuilder
    extends GeneratedMessageLite.Builder<AllPresences, AllPresencesBuilder>
    implements MessageLiteOrBuilder {
        public AllPresencesBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

}
