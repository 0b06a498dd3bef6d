/*
 * Bridges Firebase Cloud Messaging to the game, handling both push tokens and incoming messages.
 * Tokens reach GameApp.queuePushNotificationValueUpdate from two paths: an on-demand fetch
 * (requestToken, register) and Firebase's rotation callback. An incoming message whose data has
 * origin "helpshift" is handed to Helpshift and never shown locally. Any other message is shown
 * only if it has a notification payload; it is posted through TimeAlarm.createNotification using
 * options from the data map, a parsed colour and the app's launcher activity.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.sellerex.id.R;

import java.util.Map;

public class PushMessageService extends FirebaseMessagingService {
    /**
     * Fetches the current token asynchronously and does nothing while GameApp has no instance. The
     * listener is tied to that activity through the Tasks API, and only a successful fetch is
     * handled.
     */
    public static void requestToken() {
        if (GameApp.getInstance() != null) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(GameApp.getInstance(), new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String token) {
                            GameApp.queuePushNotificationValueUpdate(0, token, "");
                        }
                    });
        }
    }

    /**
     * Kept as a separate entry point, but it only triggers a token fetch.
     */
    public static void register() {
        requestToken();
    }

    public static void onDestroy(GameApp gameApp) {

    }

    /**
     * Firebase calls this when the token changes. The new token is queued exactly as in
     * requestToken, so both paths feed the same update with type 0 and an empty extra value.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        GameApp.queuePushNotificationValueUpdate(0, s, "");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        // The data map (string extras without the Firebase/GCM internal keys) is built once by RemoteMessage.
        Map<String, String> data = remoteMessage.getData();
        // Helpshift messages end in one of the two returns below, so they never reach the local
        // notification code.
        if (data.containsKey("origin") && "helpshift".equals(data.getOrDefault("origin", null))) {
            // The UI-thread post below needs the running activity, so without it the message is
            // dropped.
            if (GameApp.getInstance() == null) {
                return;
            }
            String apiKey = getResources().getString(R.string.helpshift_apiKey);
            String domainName = getResources().getString(R.string.helpshift_domain);
            String apiId = getResources().getString(R.string.helpshift_appId);

            // Helpshift is initialised and started with the resource credentials before the
            // message's extras are handed over.
            HelpshiftTitan.callInit();
            HelpshiftTitan.start(apiKey, domainName, apiId);
            GameApp.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Copies every data entry into a Bundle as string extras, turning the message
                    // into an Intent.
                    if (data != null && data.size() != 0) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        for (Map.Entry<String, String> entry : data.entrySet()) {
                            bundle.putString(entry.getKey(), entry.getValue());
                        }
                        intent.putExtras(bundle);
                        // The intent is passed on only when this check returns true; otherwise the
                        // copied extras are discarded.
                        if (com.helpshift.util.t_2.b()) {
                            mb.a_2.a.a(new com.helpshift.e_2(PushMessageService.this, intent));
                        }
                    }
                }
            });
            // This runs on the service thread right after the Runnable is posted, so it can run
            // before the intent is handled.
            HelpshiftTitan.requestNotificationCount();
            return;
        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A data-only push carries no title or text, so there is nothing to post.
        if (notification == null) {
            return;
        }
        // These keys are optional; a missing key gives null, which is passed straight to
        // createNotification.
        String userIdString = data.getOrDefault("userId", null);
        String channelId = data.getOrDefault("channelId", null);
        String channelName = data.getOrDefault("channelName", null);
        String channelDescription = data.getOrDefault("channelDesc", null);
        String imageUrl = data.getOrDefault("imageURL", null);

        // The data key "color" wins and must be a decimal ARGB int, e.g. "-65536" gives 0xFFFF0000
        // (opaque red). If that key is present but unparseable, the colour stays 0 and the
        // notification's own colour is not checked. Otherwise a string such as "#FF0000" goes
        // through Color.parseColor. Any failure leaves 0.
        int iconColorInt = 0;
        String iconColorString = data.getOrDefault("color", null);
        if (iconColorString != null) {
            try {
                iconColorInt = Integer.parseInt(iconColorString);
            } catch (NumberFormatException e) {
            }
        } else {
            String notificationColor = notification.getColor();
            if (notificationColor != null) {
                try {
                    iconColorInt = Color.parseColor(notificationColor);
                } catch (Exception e) {
                }
            }
        }

        // Resolves the launcher activity by class name. Any failure, such as a null launch intent
        // or an unknown class, leaves null, which is passed on as the activity class.
        Class<?> mainActivityClass = null;
        try {
            String packageName = getApplicationContext().getPackageName();
            String mainActivityName = getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName();
            mainActivityClass = Class.forName(mainActivityName);
        } catch (Exception e) {
        }

        Class<?> activityClass = mainActivityClass;

        String title = notification.getTitle();
        String text = notification.getBody();
        String sound = notification.getSound();

        Context context = getApplicationContext();

        // Note the argument order: text comes before title.
        TimeAlarm.createNotification(context, text, title, sound, userIdString, imageUrl, channelId, channelName, channelDescription, iconColorInt, activityClass, null);
    }
}
