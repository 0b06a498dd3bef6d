package com.teltarix.idp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.teltarix.KGResult;

/** Sharing through the player's social channels. */
public final class ChannelConnectHelper {
    /** Code of a share that no app on the device could take. */
    public static final int NO_SHARE_APP = 4003;

    private ChannelConnectHelper() {
    }

    /** Shares the link with its hashtag through the device's share sheet. */
    public static KGResult<Void> facebookShareLink(Activity activity, String linkUrl, String hashtag) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, hashtag == null ? linkUrl : linkUrl + " " + hashtag);
        try {
            activity.startActivity(Intent.createChooser(send, null));
            return KGResult.getResult(KGResult.SUCCESS);
        } catch (ActivityNotFoundException e) {
            return KGResult.getResult(NO_SHARE_APP);
        }
    }
}
