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

public final class IdShopItemStatus extends GeneratedMessageLite<IdShopItemStatus, IdShopItemStatus.IdShopItemStatusBuilder> implements MessageLiteOrBuilder {
    public static final int AVAILABLE_FIELD_NUMBER = 1;
    public static final int CLAIM_IN_PROGRESS_FIELD_NUMBER = 5;
    public static final int DONATION_ACCEPTED_FIELD_NUMBER = 2;
    public static final int DONATION_RECEIVED_FIELD_NUMBER = 4;
    public static final int DONATION_SENT_FIELD_NUMBER = 3;
    private static final IdShopItemStatus DEFAULT_INSTANCE;
    private static volatile Parser<IdShopItemStatus> PARSER;
    // Message of the currently set oneof case, selected by statusCase_ (0 = none)
    private Object status_;
    private int statusCase_ = 0;

    public enum StatusCase {
        AVAILABLE,
        DONATION_ACCEPTED,
        DONATION_SENT,
        DONATION_RECEIVED,
        CLAIM_IN_PROGRESS,
        STATUS_NOT_SET
    }

    private IdShopItemStatus() {
    }

    private void clearAvailable() {
        if (this.statusCase_ == 1) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearClaimInProgress() {
        if (this.statusCase_ == 5) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearDonationAccepted() {
        if (this.statusCase_ == 2) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearDonationReceived() {
        if (this.statusCase_ == 4) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearDonationSent() {
        if (this.statusCase_ == 3) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearStatus() {
        this.statusCase_ = 0;
        this.status_ = null;
    }

    private void mergeAvailable(IdShopItemStatusAvailable idShopItemStatusAvailable) {
        idShopItemStatusAvailable.getClass();
        int statusCase = this.statusCase_;
        if (statusCase != 1 || this.status_ == IdShopItemStatusAvailable.getDefaultInstance()) {
            this.status_ = idShopItemStatusAvailable;
        } else {
            IdShopItemStatusAvailable.IdShopItemStatusAvailableBuilder newBuilder = IdShopItemStatusAvailable.newBuilder((IdShopItemStatusAvailable) this.status_);
            newBuilder.mergeFrom(idShopItemStatusAvailable);
            this.status_ = newBuilder.buildPartial();
        }
        this.statusCase_ = 1;
    }

    private void mergeClaimInProgress(IdShopItemStatusClaimInProgress idShopItemStatusClaimInProgress) {
        idShopItemStatusClaimInProgress.getClass();
        int statusCase = this.statusCase_;
        if (statusCase != 5 || this.status_ == IdShopItemStatusClaimInProgress.getDefaultInstance()) {
            this.status_ = idShopItemStatusClaimInProgress;
        } else {
            GeneratedMessageLite.Builder<IdShopItemStatusClaimInProgress, ?> newBuilder = IdShopItemStatusClaimInProgress.newBuilder((IdShopItemStatusClaimInProgress) this.status_);
            newBuilder.mergeFrom(idShopItemStatusClaimInProgress);
            this.status_ = newBuilder.buildPartial();
        }
        this.statusCase_ = 5;
    }

    private void mergeDonationAccepted(IdShopItemStatusDonationAccepted idShopItemStatusDonationAccepted) {
        idShopItemStatusDonationAccepted.getClass();
        int statusCase = this.statusCase_;
        if (statusCase != 2 || this.status_ == IdShopItemStatusDonationAccepted.getDefaultInstance()) {
            this.status_ = idShopItemStatusDonationAccepted;
        } else {
            GeneratedMessageLite.Builder<IdShopItemStatusDonationAccepted, ?> newBuilder = IdShopItemStatusDonationAccepted.newBuilder((IdShopItemStatusDonationAccepted) this.status_);
            newBuilder.mergeFrom(idShopItemStatusDonationAccepted);
            this.status_ = newBuilder.buildPartial();
        }
        this.statusCase_ = 2;
    }

    private void mergeDonationReceived(IdShopItemStatusDonationReceived idShopItemStatusDonationReceived) {
        idShopItemStatusDonationReceived.getClass();
        int statusCase = this.statusCase_;
        if (statusCase != 4 || this.status_ == IdShopItemStatusDonationReceived.getDefaultInstance()) {
            this.status_ = idShopItemStatusDonationReceived;
        } else {
            GeneratedMessageLite.Builder<IdShopItemStatusDonationReceived, ?> newBuilder = IdShopItemStatusDonationReceived.newBuilder((IdShopItemStatusDonationReceived) this.status_);
            newBuilder.mergeFrom(idShopItemStatusDonationReceived);
            this.status_ = newBuilder.buildPartial();
        }
        this.statusCase_ = 4;
    }

    private void mergeDonationSent(IdShopItemStatusDonationSent idShopItemStatusDonationSent) {
        idShopItemStatusDonationSent.getClass();
        int statusCase = this.statusCase_;
        if (statusCase != 3 || this.status_ == IdShopItemStatusDonationSent.getDefaultInstance()) {
            this.status_ = idShopItemStatusDonationSent;
        } else {
            GeneratedMessageLite.Builder<IdShopItemStatusDonationSent, ?> newBuilder = IdShopItemStatusDonationSent.newBuilder((IdShopItemStatusDonationSent) this.status_);
            newBuilder.mergeFrom(idShopItemStatusDonationSent);
            this.status_ = newBuilder.buildPartial();
        }
        this.statusCase_ = 3;
    }

    public static IdShopItemStatusBuilder newBuilder() {
        return (IdShopItemStatusBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdShopItemStatus parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopItemStatus parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    private void setAvailable(IdShopItemStatusAvailable idShopItemStatusAvailable) {
        idShopItemStatusAvailable.getClass();
        this.status_ = idShopItemStatusAvailable;
        this.statusCase_ = 1;
    }

    private void setClaimInProgress(IdShopItemStatusClaimInProgress idShopItemStatusClaimInProgress) {
        idShopItemStatusClaimInProgress.getClass();
        this.status_ = idShopItemStatusClaimInProgress;
        this.statusCase_ = 5;
    }

    private void setDonationAccepted(IdShopItemStatusDonationAccepted idShopItemStatusDonationAccepted) {
        idShopItemStatusDonationAccepted.getClass();
        this.status_ = idShopItemStatusDonationAccepted;
        this.statusCase_ = 2;
    }

    private void setDonationReceived(IdShopItemStatusDonationReceived idShopItemStatusDonationReceived) {
        idShopItemStatusDonationReceived.getClass();
        this.status_ = idShopItemStatusDonationReceived;
        this.statusCase_ = 4;
    }

    private void setDonationSent(IdShopItemStatusDonationSent idShopItemStatusDonationSent) {
        idShopItemStatusDonationSent.getClass();
        this.status_ = idShopItemStatusDonationSent;
        this.statusCase_ = 3;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (ordinal == 1) {
            return null;
        }
        String str = "\u0000\u0005\u0001\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000\u0003<\u0000\u0004<\u0000\u0005<\u0000";
        if (ordinal == 2) {
            return newMessageInfo(DEFAULT_INSTANCE, str, new Object[]{"status_", "statusCase_", IdShopItemStatusAvailable.class, IdShopItemStatusDonationAccepted.class, IdShopItemStatusDonationSent.class, IdShopItemStatusDonationReceived.class, IdShopItemStatusClaimInProgress.class});
        } else if (ordinal == 3) {
            return new IdShopItemStatus();
        } else {
            if (ordinal != 4) {
                if (ordinal == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (ordinal == 6) {
                    Parser<IdShopItemStatus> parser = PARSER;
                    if (parser == null) {
                        synchronized (IdShopItemStatus.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                throw new UnsupportedOperationException();
            }
            return new IdShopItemStatusBuilder();
        }
    }

    public IdShopItemStatusAvailable getAvailable() {
        return this.statusCase_ == 1 ? (IdShopItemStatusAvailable) this.status_ : IdShopItemStatusAvailable.getDefaultInstance();
    }

    public IdShopItemStatusClaimInProgress getClaimInProgress() {
        return this.statusCase_ == 5 ? (IdShopItemStatusClaimInProgress) this.status_ : IdShopItemStatusClaimInProgress.getDefaultInstance();
    }

    public IdShopItemStatusDonationAccepted getDonationAccepted() {
        return this.statusCase_ == 2 ? (IdShopItemStatusDonationAccepted) this.status_ : IdShopItemStatusDonationAccepted.getDefaultInstance();
    }

    public IdShopItemStatusDonationReceived getDonationReceived() {
        return this.statusCase_ == 4 ? (IdShopItemStatusDonationReceived) this.status_ : IdShopItemStatusDonationReceived.getDefaultInstance();
    }

    public IdShopItemStatusDonationSent getDonationSent() {
        return this.statusCase_ == 3 ? (IdShopItemStatusDonationSent) this.status_ : IdShopItemStatusDonationSent.getDefaultInstance();
    }

    public StatusCase getStatusCase() {
        switch (this.statusCase_) {
            case 0:
                return StatusCase.STATUS_NOT_SET;
            case 1:
                return StatusCase.AVAILABLE;
            case 2:
                return StatusCase.DONATION_ACCEPTED;
            case 3:
                return StatusCase.DONATION_SENT;
            case 4:
                return StatusCase.DONATION_RECEIVED;
            case 5:
                return StatusCase.CLAIM_IN_PROGRESS;
            default:
                return null;
        }
    }

    public static IdShopItemStatusBuilder newBuilder(IdShopItemStatus idShopItemStatus) {
        return (IdShopItemStatusBuilder) DEFAULT_INSTANCE.createBuilder(idShopItemStatus);
    }

    public static IdShopItemStatus parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IdShopItemStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IdShopItemStatus> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static IdShopItemStatus parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public boolean hasAvailable() {
        return this.statusCase_ == 1;
    }

    public boolean hasClaimInProgress() {
        return this.statusCase_ == 5;
    }

    public boolean hasDonationAccepted() {
        return this.statusCase_ == 2;
    }

    public boolean hasDonationReceived() {
        return this.statusCase_ == 4;
    }

    public boolean hasDonationSent() {
        return this.statusCase_ == 3;
    }

    public static IdShopItemStatus parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatus parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopItemStatus parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatus parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        IdShopItemStatus idShopItemStatus = new IdShopItemStatus();
        DEFAULT_INSTANCE = idShopItemStatus;
        GeneratedMessageLite.registerDefaultInstance(IdShopItemStatus.class, idShopItemStatus);
    }

    public static final class IdShopItemStatusBuilder extends GeneratedMessageLite.Builder<IdShopItemStatus, IdShopItemStatusBuilder> implements MessageLiteOrBuilder {
        public IdShopItemStatusBuilder() {
            super(IdShopItemStatus.DEFAULT_INSTANCE);
        }
    }
}
