/*
 * Shares the invitation link through Facebook, then requests a share reward, and returns a JSON
 * result string to the web page. Share data comes from CoreManager. One action log is written
 * before the share attempt, and a second only after both the share and the reward request succeed.
 */
package com.teltarix.web.protocol;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.teltarix.KGResult;
import com.teltarix.core.CoreManager;
import com.teltarix.idp.ChannelConnectHelper;
import com.teltarix.log.service.BasicLogService;
import com.teltarix.promotion.PromotionService;
import com.teltarix.promotion.SNSShareData;

/**
 * Invitation Link Share <br>
 * invitationLinkShare ( Facebook )<br>
 */
public class InvitationLinkShareHandler extends WebAppProtocolHandler {

    public InvitationLinkShareHandler() {
        super("invitationLinkShare");
    }

    @Override
    public String handleInternal(WebView view, Uri uri) {
        uri.getQueryParameter("channel");
        Activity activity = CoreManager.getInstance().getActivity();

        SNSShareData snsShareData = CoreManager.getInstance().getSnsShareData();
        SNSShareData.SNSShareType shareType = SNSShareData.SNSShareType.linkInvite;
        SNSShareData.ShareInfo shareInfo = snsShareData.getShareData(shareType);
        // With no link-invite share info, this returns result 4002 as JSON without logging or
        // sharing.
        if (shareInfo == null)
            return KGResult.getResult(4002).toJSONString();
        
        long seq = snsShareData.getSeq();
        String linkUrl = shareInfo.getLinkUrl();
        String firstHashTag = shareInfo.getFirstHashtag();

        // try 보고
        BasicLogService.writeBasicActionLog(activity, "ss_sns_share", "shareTry", "inviteLink", "fb", null, null, null);

        KGResult<Void> result = ChannelConnectHelper.facebookShareLink(activity, linkUrl, firstHashTag);

        if (result.isSuccess()) {
            // The reward request runs only after a successful share. If it fails, its result
            // replaces the share result and the success log is skipped.
            KGResult<Void> shareResult = PromotionService.sendRequestSNSShareReward(seq, shareType, null);
            if (!shareResult.isSuccess()) {
                return shareResult.toJSONString();
            }
            // share 성공 보고
            BasicLogService.writeBasicActionLog(activity, "ss_sns_share", "share", "inviteLink","fb",  null, null, null);
        }

        // Returns the share result as it is, whether the share failed or succeeded.
        return result.toJSONString();
    }
}
