/*
 * Opens the system share chooser with the "link" query parameter as plain text and returns null.
 * On API 22 and above, the chooser carries an IntentSender for a broadcast to KGSelectorReceiver,
 * which the platform fires when the user picks a target.
 */
package com.teltarix.web.protocol;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.teltarix.Logger;
import com.teltarix.log.KGSelectorReceiver;
import com.teltarix.util.ResourceUtil;

public class ShareLinkHandler extends WebAppProtocolHandler {
    private final static String TAG = "ShareLinkHandler";

    public ShareLinkHandler() {
        super("shareLink");
    }

    @Override
    public String handleInternal(WebView view, Uri uri) {
        String link = uri.getQueryParameter("link");

        Logger.d(TAG, "shareLink: " + link);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        sendIntent.setType("text/plain");

        Intent receiver = new Intent(view.getContext(), KGSelectorReceiver.class);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        // FLAG_MUTABLE lets the platform add the chosen component to the broadcast.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(view.getContext(), 1, receiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        String selectMessage = ResourceUtil.getString(view.getContext(),"zinny_sdk_share_application_select");
        // Older versions use the plain chooser, so no selection broadcast is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent chooser = Intent.createChooser(sendIntent, selectMessage, pendingIntent.getIntentSender());
            view.getContext().startActivity(chooser);
        }
        else {
            view.getContext().startActivity(Intent.createChooser(sendIntent, selectMessage));
        }
        return null;
    }
}
