/*
 * Keeps one promotion's share offers in an EnumMap keyed by share type. Entries go in only through
 * putShareData and come out through getShareData, and a type that was never put reads as null.
 */
package com.teltarix.promotion;

import java.util.EnumMap;
import java.util.Map;

/** The share offers of one promotion (its sequence number): per share type, the link and its first hashtag. */
public class SNSShareData {
    public enum SNSShareType {
        linkInvite
    }

    public static class ShareInfo {
        private final String linkUrl;
        private final String firstHashtag;

        public ShareInfo(String linkUrl, String firstHashtag) {
            this.linkUrl = linkUrl;
            this.firstHashtag = firstHashtag;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getFirstHashtag() {
            return firstHashtag;
        }
    }

    private final long seq;
    private final Map<SNSShareType, ShareInfo> shares = new EnumMap<>(SNSShareType.class);

    public SNSShareData(long seq) {
        this.seq = seq;
    }

    public long getSeq() {
        return seq;
    }

    /**
     * A repeated type replaces the earlier ShareInfo. A null type throws NullPointerException,
     * since EnumMap takes no null keys.
     */
    public void putShareData(SNSShareType type, ShareInfo info) {
        shares.put(type, info);
    }

    public ShareInfo getShareData(SNSShareType type) {
        return shares.get(type);
    }
}
