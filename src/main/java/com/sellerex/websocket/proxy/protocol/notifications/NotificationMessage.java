package com.sellerex.websocket.proxy.protocol.notifications;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRemoved;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestAccepted;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCancelled;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected;
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayReceived;
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayRejected;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationAddZenleLin;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationCustom;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationFriendRequestsPending;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationPromotion;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationAccepted;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationReceived;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationRejected;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationPurchasesReceived;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NotificationMessage extends
        GeneratedMessageLite<NotificationMessage,
                NotificationMessage.Builder> implements
        MessageLiteOrBuilder {
    private NotificationMessage() {
    }

    public static final int ISSUED_AT_FIELD_NUMBER = 1;
    private Timestamp issuedAt_;
    /**
     * @return Whether the issuedAt field is set.
     */
    public boolean hasIssuedAt() {
        return issuedAt_ != null;
    }

    /**
     * @return The issuedAt.
     */
    public Timestamp getIssuedAt() {
        return issuedAt_ == null ? Timestamp.getDefaultInstance() : issuedAt_;
    }

    private void setIssuedAt(Timestamp value) {
        value.getClass();
        issuedAt_ = value;

    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeIssuedAt(Timestamp value) {
        value.getClass();
        if (issuedAt_ != null &&
                issuedAt_ != Timestamp.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = Timestamp.newBuilder(issuedAt_);
            builder.mergeFrom(value);
            issuedAt_ = (Timestamp) builder.buildPartial();
        } else {
            issuedAt_ = value;
        }

    }

    private void clearIssuedAt() { issuedAt_ = null;

    }

    public static final int EXPIRATION_FIELD_NUMBER = 2;
    private Timestamp expiration_;
    /**
     * @return Whether the expiration field is set.
     */
    public boolean hasExpiration() {
        return expiration_ != null;
    }

    /**
     * @return The expiration.
     */
    public Timestamp getExpiration() {
        return expiration_ == null ? Timestamp.getDefaultInstance() : expiration_;
    }

    private void setExpiration(Timestamp value) {
        value.getClass();
        expiration_ = value;

    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeExpiration(Timestamp value) {
        value.getClass();
        if (expiration_ != null &&
                expiration_ != Timestamp.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = Timestamp.newBuilder(expiration_);
            builder.mergeFrom(value);
            expiration_ = (Timestamp) builder.buildPartial();
        } else {
            expiration_ = value;
        }

    }

    private void clearExpiration() { expiration_ = null;

    }

    public static final int NOT_BEFORE_FIELD_NUMBER = 3;
    private Timestamp notBefore_;
    /**
     * @return Whether the notBefore field is set.
     */
    public boolean hasNotBefore() {
        return notBefore_ != null;
    }
    /**
     * @return The notBefore.
     */
    public Timestamp getNotBefore() {
        return notBefore_ == null ? Timestamp.getDefaultInstance() : notBefore_;
    }
    private void setNotBefore(Timestamp value) {
        value.getClass();
        notBefore_ = value;

    }
    @SuppressWarnings("ReferenceEquality")
    private void mergeNotBefore(Timestamp value) {
        value.getClass();
        if (notBefore_ != null &&
                notBefore_ != Timestamp.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = Timestamp.newBuilder(notBefore_);
            builder.mergeFrom(value);
            notBefore_ = (Timestamp) builder.buildPartial();
        } else {
            notBefore_ = value;
        }

    }
    private void clearNotBefore() { notBefore_ = null;

    }

    private int kindCase_ = 0;
    private Object kind_;
    public enum KindCase {
        ADD_INGAME_FRIENDS,
        FRIEND_REQUESTS_PENDING,
        PROMOTION,
        FRIEND_REQUEST_CREATED,
        FRIEND_REQUEST_ACCEPTED,
        FRIEND_REQUEST_REJECTED,
        FRIEND_REQUEST_CANCELLED,
        FRIEND_REMOVED,
        INVITE_TO_PLAY_RECEIVED,
        INVITE_TO_PLAY_REJECTED,
        PURCHASES_RECEIVED,
        DONATION_ACCEPTED,
        DONATION_REJECTED,
        DONATION_RECEIVED,
        CUSTOM,
        KIND_NOT_SET
    };

    public KindCase
    getKindCase() {
        switch (kindCase_) {
            case 0: return KindCase.KIND_NOT_SET;
            case 10: return KindCase.ADD_INGAME_FRIENDS;
            case 11: return KindCase.FRIEND_REQUESTS_PENDING;
            case 12: return KindCase.PROMOTION;
            case 13: return KindCase.FRIEND_REQUEST_CREATED;
            case 14: return KindCase.FRIEND_REQUEST_ACCEPTED;
            case 15: return KindCase.FRIEND_REQUEST_REJECTED;
            case 16: return KindCase.FRIEND_REQUEST_CANCELLED;
            case 17: return KindCase.FRIEND_REMOVED;
            case 18: return KindCase.INVITE_TO_PLAY_RECEIVED;
            case 19: return KindCase.INVITE_TO_PLAY_REJECTED;
            case 20: return KindCase.PURCHASES_RECEIVED;
            case 21: return KindCase.DONATION_ACCEPTED;
            case 22: return KindCase.DONATION_REJECTED;
            case 23: return KindCase.DONATION_RECEIVED;
            case 24: return KindCase.CUSTOM;
            default: return null;
        }
    }

    private void clearKind() {
        kindCase_ = 0;
        kind_ = null;
    }

    public static final int ADD_INGAME_FRIENDS_FIELD_NUMBER = 10;
    /**
     * @return Whether the addZenleLin field is set.
     */
    public boolean hasAddZenleLin() {
        return kindCase_ == 10;
    }

    /**
     * @return The addZenleLin.
     */
    public NotificationAddZenleLin getAddZenleLin() {
        if (kindCase_ == 10) {
            return (NotificationAddZenleLin) kind_;
        }
        return NotificationAddZenleLin.getDefaultInstance();
    }

    private void setAddZenleLin(
            NotificationAddZenleLin value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 10;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeAddZenleLin(NotificationAddZenleLin value) {
        value.getClass();
        if (kindCase_ == 10 &&
                kind_ != NotificationAddZenleLin.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationAddZenleLin.newBuilder((NotificationAddZenleLin) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 10;
    }

    private void clearAddZenleLin() {
        if (kindCase_ == 10) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int FRIEND_REQUESTS_PENDING_FIELD_NUMBER = 11;
    /**
     * @return Whether the friendRequestsPending field is set.
     */
    public boolean hasFriendRequestsPending() {
        return kindCase_ == 11;
    }

    /**
     * @return The friendRequestsPending.
     */
    public NotificationFriendRequestsPending getFriendRequestsPending() {
        if (kindCase_ == 11) {
            return (NotificationFriendRequestsPending) kind_;
        }
        return NotificationFriendRequestsPending.getDefaultInstance();
    }

    private void setFriendRequestsPending(
            NotificationFriendRequestsPending value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 11;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeFriendRequestsPending(NotificationFriendRequestsPending value) {
        value.getClass();
        if (kindCase_ == 11 &&
                kind_ != NotificationFriendRequestsPending.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRequestsPending.newBuilder((NotificationFriendRequestsPending) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 11;
    }

    private void clearFriendRequestsPending() {
        if (kindCase_ == 11) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int PROMOTION_FIELD_NUMBER = 12;
    /**
     * @return Whether the promotion field is set.
     */
    public boolean hasPromotion() {
        return kindCase_ == 12;
    }

    /**
     * @return The promotion.
     */
    public NotificationPromotion getPromotion() {
        if (kindCase_ == 12) {
            return (NotificationPromotion) kind_;
        }
        return NotificationPromotion.getDefaultInstance();
    }

    private void setPromotion(NotificationPromotion value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 12;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergePromotion(NotificationPromotion value) {
        value.getClass();
        if (kindCase_ == 12 &&
                kind_ != NotificationPromotion.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationPromotion.newBuilder((NotificationPromotion) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 12;
    }

    private void clearPromotion() {
        if (kindCase_ == 12) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int FRIEND_REQUEST_CREATED_FIELD_NUMBER = 13;
    /**
     * @return Whether the friendRequestCreated field is set.
     */
    public boolean hasFriendRequestCreated() {
        return kindCase_ == 13;
    }

    /**
     * @return The friendRequestCreated.
     */
    public NotificationFriendRequestCreated getFriendRequestCreated() {
        if (kindCase_ == 13) {
            return (NotificationFriendRequestCreated) kind_;
        }
        return NotificationFriendRequestCreated.getDefaultInstance();
    }

    private void setFriendRequestCreated(
            NotificationFriendRequestCreated value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 13;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeFriendRequestCreated(NotificationFriendRequestCreated value) {
        value.getClass();
        if (kindCase_ == 13 &&
                kind_ != NotificationFriendRequestCreated.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRequestCreated.newBuilder((NotificationFriendRequestCreated) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 13;
    }

    private void clearFriendRequestCreated() {
        if (kindCase_ == 13) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int FRIEND_REQUEST_ACCEPTED_FIELD_NUMBER = 14;
    /**
     * @return Whether the friendRequestAccepted field is set.
     */
    public boolean hasFriendRequestAccepted() {
        return kindCase_ == 14;
    }

    /**
     * @return The friendRequestAccepted.
     */
    public NotificationFriendRequestAccepted getFriendRequestAccepted() {
        if (kindCase_ == 14) {
            return (NotificationFriendRequestAccepted) kind_;
        }
        return NotificationFriendRequestAccepted.getDefaultInstance();
    }

    private void setFriendRequestAccepted(NotificationFriendRequestAccepted value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 14;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeFriendRequestAccepted(NotificationFriendRequestAccepted value) {
        value.getClass();
        if (kindCase_ == 14 &&
                kind_ != NotificationFriendRequestAccepted.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRequestAccepted.newBuilder((NotificationFriendRequestAccepted) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 14;
    }

    private void clearFriendRequestAccepted() {
        if (kindCase_ == 14) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int FRIEND_REQUEST_REJECTED_FIELD_NUMBER = 15;
    /**
     * @return Whether the friendRequestRejected field is set.
     */
    public boolean hasFriendRequestRejected() {
        return kindCase_ == 15;
    }

    /**
     * @return The friendRequestRejected.
     */
    public NotificationFriendRequestRejected getFriendRequestRejected() {
        if (kindCase_ == 15) {
            return (NotificationFriendRequestRejected) kind_;
        }
        return NotificationFriendRequestRejected.getDefaultInstance();
    }

    private void setFriendRequestRejected(
            NotificationFriendRequestRejected value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 15;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeFriendRequestRejected(NotificationFriendRequestRejected value) {
        value.getClass();
        if (kindCase_ == 15 &&
                kind_ != NotificationFriendRequestRejected.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRequestRejected.newBuilder((NotificationFriendRequestRejected) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 15;
    }

    private void clearFriendRequestRejected() {
        if (kindCase_ == 15) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int FRIEND_REQUEST_CANCELLED_FIELD_NUMBER = 16;
    /**
     * @return Whether the friendRequestCancelled field is set.
     */
    public boolean hasFriendRequestCancelled() {
        return kindCase_ == 16;
    }

    /**
     * @return The friendRequestCancelled.
     */
    public NotificationFriendRequestCancelled getFriendRequestCancelled() {
        if (kindCase_ == 16) {
            return (NotificationFriendRequestCancelled) kind_;
        }
        return NotificationFriendRequestCancelled.getDefaultInstance();
    }

    private void setFriendRequestCancelled(NotificationFriendRequestCancelled value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 16;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeFriendRequestCancelled(NotificationFriendRequestCancelled value) {
        value.getClass();
        if (kindCase_ == 16 &&
                kind_ != NotificationFriendRequestCancelled.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRequestCancelled.newBuilder((NotificationFriendRequestCancelled) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 16;
    }

    private void clearFriendRequestCancelled() {
        if (kindCase_ == 16) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int FRIEND_REMOVED_FIELD_NUMBER = 17;
    /**
     * @return Whether the friendRemoved field is set.
     */
    public boolean hasFriendRemoved() {
        return kindCase_ == 17;
    }

    /**
     * @return The friendRemoved.
     */
    public NotificationFriendRemoved getFriendRemoved() {
        if (kindCase_ == 17) {
            return (NotificationFriendRemoved) kind_;
        }
        return NotificationFriendRemoved.getDefaultInstance();
    }

    private void setFriendRemoved(NotificationFriendRemoved value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 17;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeFriendRemoved(NotificationFriendRemoved value) {
        value.getClass();
        if (kindCase_ == 17 &&
                kind_ != NotificationFriendRemoved.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRemoved.newBuilder((NotificationFriendRemoved) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 17;
    }

    private void clearFriendRemoved() {
        if (kindCase_ == 17) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int INVITE_TO_PLAY_RECEIVED_FIELD_NUMBER = 18;
    /**
     * @return Whether the inviteToPlayReceived field is set.
     */
    public boolean hasInviteToPlayReceived() {
        return kindCase_ == 18;
    }

    /**
     * @return The inviteToPlayReceived.
     */
    public NotificationInviteToPlayReceived getInviteToPlayReceived() {
        if (kindCase_ == 18) {
            return (NotificationInviteToPlayReceived) kind_;
        }
        return NotificationInviteToPlayReceived.getDefaultInstance();
    }

    private void setInviteToPlayReceived(
            NotificationInviteToPlayReceived value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 18;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeInviteToPlayReceived(NotificationInviteToPlayReceived value) {
        value.getClass();
        if (kindCase_ == 18 &&
                kind_ != NotificationInviteToPlayReceived.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationInviteToPlayReceived.newBuilder((NotificationInviteToPlayReceived) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 18;
    }

    private void clearInviteToPlayReceived() {
        if (kindCase_ == 18) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int INVITE_TO_PLAY_REJECTED_FIELD_NUMBER = 19;
    /**
     * @return Whether the inviteToPlayRejected field is set.
     */
    public boolean hasInviteToPlayRejected() {
        return kindCase_ == 19;
    }

    /**
     * @return The inviteToPlayRejected.
     */
    public NotificationInviteToPlayRejected getInviteToPlayRejected() {
        if (kindCase_ == 19) {
            return (NotificationInviteToPlayRejected) kind_;
        }
        return NotificationInviteToPlayRejected.getDefaultInstance();
    }

    private void setInviteToPlayRejected(
            NotificationInviteToPlayRejected value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 19;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeInviteToPlayRejected(NotificationInviteToPlayRejected value) {
        value.getClass();
        if (kindCase_ == 19 &&
                kind_ != NotificationInviteToPlayRejected.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationInviteToPlayRejected.newBuilder((NotificationInviteToPlayRejected) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 19;
    }

    private void clearInviteToPlayRejected() {
        if (kindCase_ == 19) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int PURCHASES_RECEIVED_FIELD_NUMBER = 20;
    /**
     * @return Whether the purchasesReceived field is set.
     */
    public boolean hasPurchasesReceived() {
        return kindCase_ == 20;
    }

    /**
     * @return The purchasesReceived.
     */
    public NotificationPurchasesReceived getPurchasesReceived() {
        if (kindCase_ == 20) {
            return (NotificationPurchasesReceived) kind_;
        }
        return NotificationPurchasesReceived.getDefaultInstance();
    }

    private void setPurchasesReceived(NotificationPurchasesReceived value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 20;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergePurchasesReceived(NotificationPurchasesReceived value) {
        value.getClass();
        if (kindCase_ == 20 &&
                kind_ != NotificationPurchasesReceived.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationPurchasesReceived.newBuilder((NotificationPurchasesReceived) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 20;
    }

    private void clearPurchasesReceived() {
        if (kindCase_ == 20) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int DONATION_ACCEPTED_FIELD_NUMBER = 21;
    /**
     * @return Whether the donationAccepted field is set.
     */
    public boolean hasDonationAccepted() {
        return kindCase_ == 21;
    }

    /**
     * @return The donationAccepted.
     */
    public NotificationDonationAccepted getDonationAccepted() {
        if (kindCase_ == 21) {
            return (NotificationDonationAccepted) kind_;
        }
        return NotificationDonationAccepted.getDefaultInstance();
    }

    private void setDonationAccepted(NotificationDonationAccepted value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 21;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeDonationAccepted(NotificationDonationAccepted value) {
        value.getClass();
        if (kindCase_ == 21 &&
                kind_ != NotificationDonationAccepted.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationDonationAccepted.newBuilder((NotificationDonationAccepted) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 21;
    }

    private void clearDonationAccepted() {
        if (kindCase_ == 21) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int DONATION_REJECTED_FIELD_NUMBER = 22;
    /**
     * @return Whether the donationRejected field is set.
     */
    public boolean hasDonationRejected() {
        return kindCase_ == 22;
    }

    /**
     * @return The donationRejected.
     */
    public NotificationDonationRejected getDonationRejected() {
        if (kindCase_ == 22) {
            return (NotificationDonationRejected) kind_;
        }
        return NotificationDonationRejected.getDefaultInstance();
    }

    private void setDonationRejected(NotificationDonationRejected value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 22;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeDonationRejected(NotificationDonationRejected value) {
        value.getClass();
        if (kindCase_ == 22 &&
                kind_ != NotificationDonationRejected.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationDonationRejected.newBuilder((NotificationDonationRejected) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 22;
    }

    private void clearDonationRejected() {
        if (kindCase_ == 22) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int DONATION_RECEIVED_FIELD_NUMBER = 23;
    /**
     * @return Whether the donationReceived field is set.
     */
    public boolean hasDonationReceived() {
        return kindCase_ == 23;
    }

    /**
     * @return The donationReceived.
     */
    public NotificationDonationReceived getDonationReceived() {
        if (kindCase_ == 23) {
            return (NotificationDonationReceived) kind_;
        }
        return NotificationDonationReceived.getDefaultInstance();
    }

    private void setDonationReceived(NotificationDonationReceived value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 23;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeDonationReceived(NotificationDonationReceived value) {
        value.getClass();
        if (kindCase_ == 23 &&
                kind_ != NotificationDonationReceived.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationDonationReceived.newBuilder((NotificationDonationReceived) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 23;
    }

    private void clearDonationReceived() {
        if (kindCase_ == 23) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static final int CUSTOM_FIELD_NUMBER = 24;
    /**
     * @return Whether the custom field is set.
     */
    public boolean hasCustom() {
        return kindCase_ == 24;
    }

    /**
     * @return The custom.
     */
    public NotificationCustom getCustom() {
        if (kindCase_ == 24) {
            return (NotificationCustom) kind_;
        }
        return NotificationCustom.getDefaultInstance();
    }

    private void setCustom(NotificationCustom value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 24;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeCustom(NotificationCustom value) {
        value.getClass();
        if (kindCase_ == 24 &&
                kind_ != NotificationCustom.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationCustom.newBuilder((NotificationCustom) kind_);
            builder.mergeFrom(value);
            kind_ = builder.buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 24;
    }

    private void clearCustom() {
        if (kindCase_ == 24) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public static NotificationMessage parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationMessage parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationMessage parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationMessage parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static NotificationMessage parseFrom(CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static NotificationMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(NotificationMessage prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    NotificationMessage, Builder> implements
            MessageLiteOrBuilder {
        // Construct using com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage.newBuilder()
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Cases follow the declaration order of MethodToInvoke
        switch (method.ordinal()) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] objects = new Object[] {
                        "kind_",
                        "kindCase_",
                        "issuedAt_",
                        "expiration_",
                        "notBefore_",
                        NotificationAddZenleLin.class,
                        NotificationFriendRequestsPending.class,
                        NotificationPromotion.class,
                        NotificationFriendRequestCreated.class,
                        NotificationFriendRequestAccepted.class,
                        NotificationFriendRequestRejected.class,
                        NotificationFriendRequestCancelled.class,
                        NotificationFriendRemoved.class,
                        NotificationInviteToPlayReceived.class,
                        NotificationInviteToPlayRejected.class,
                        NotificationPurchasesReceived.class,
                        NotificationDonationAccepted.class,
                        NotificationDonationRejected.class,
                        NotificationDonationReceived.class,
                        NotificationCustom.class,
                };
                String info =
                        "\u0000\u0012\u0001\u0000\u0001\u0018\u0012\u0000\u0000\u0000\u0001\t\u0002\t\u0003" +
                                "\t\n<\u0000\u000b<\u0000\f<\u0000\r<\u0000\u000e<\u0000\u000f<\u0000\u0010<\u0000" +
                                "\u0011<\u0000\u0012<\u0000\u0013<\u0000\u0014<\u0000\u0015<\u0000\u0016<\u0000" +
                                "\u0017<\u0000\u0018<\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new NotificationMessage();
            }
            case 4: {
                return new Builder();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                Parser<NotificationMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser =
                                            new DefaultInstanceBasedParser<>(
                                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final NotificationMessage DEFAULT_INSTANCE;
    static {
        NotificationMessage defaultInstance = new NotificationMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                NotificationMessage.class, defaultInstance);
    }
    public static NotificationMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<NotificationMessage> PARSER;

    public static Parser<NotificationMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

}
