/*
 * Turns a scheduled alarm broadcast into a status-bar notification. onReceive finds the app's
 * launcher activity by class name and hands the intent to a LocalNotificationTask. The
 * three-argument handleLocalNotification reads the title, message, sound, image, channel and
 * colour extras. It calls createNotification only when no GameApp instance exists or that instance
 * reports stopped, and it cancels the scheduled entry by its id in either case. createNotification
 * picks a stable notification ID, ensures a channel exists, fetches an optional large icon with
 * downloadBytes on the calling thread, and posts the result.
 */
package com.sellerex.titan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import androidx.core.app.NotificationCompat;

public class TimeAlarm extends BroadcastReceiver {

    /**
     * Reads the whole response body of a GET into memory, blocking the calling thread. Connecting
     * and each read may each wait up to 5000 ms. Any IOException propagates after the finally
     * block closes the stream.
     */
    public static byte[] downloadBytes(String url) throws IOException {
        InputStream is = null;
        ByteArrayOutputStream baos;

        try {
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            con.getDoInput();
            con.connect();
            is = con.getInputStream();
            baos = new ByteArrayOutputStream();

            // Copies in 16 KB chunks until read returns -1 at end of stream; a short read writes
            // only bytesRead bytes.
            byte[] buf = new byte[16384];
            int bytesRead;
            while((bytesRead = is.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, bytesRead);
            }

            baos.flush();
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return baos.toByteArray();
    }

    /**
     * Builds and posts one notification. Null or empty title, message, sound, image and channel
     * arguments each fall back to a default or are left out.
     */
    public static void createNotification(Context context, String msg, String title, String soundRes, String userIdStr, String imageURL,
                                           String channelId, String channelName, String channelDesc, int color, Class<?> mainClass, Service targetService) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing can be posted, so the method returns silently.
        if (nm == null)
            return;

        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getPackageName();
        Resources resources = context.getResources();
        String appname = getApplicationName(context);
        int iconResId = appInfo.icon;

        // Before Android 7 the application name is shown as the title
        String contentTitle = title;
        // On those versions the passed title is replaced whenever an app name resolves, so only
        // the message tells such notifications apart.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && appname != null) {
            contentTitle = appname;
        }

        if (contentTitle == null)
            contentTitle = "";

        Intent launcherActivityIntent = new Intent(context, mainClass);

        // CLEAR_TOP together with SINGLE_TOP reuses a running launcher activity instead of
        // stacking a new one on top of it.
        launcherActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        int notificationID;

        // The ID comes from the user ID, else the title, else the message, so a repeat with the
        // same key replaces the earlier notification instead of adding one. For example, "42"
        // gives '4'*31 + '2' = 52*31 + 50 = 1662.
        if (userIdStr != null && !userIdStr.isEmpty()) {
            notificationID = userIdStr.hashCode();
            // Only in this branch does the launched activity receive the userId extra.
            launcherActivityIntent.putExtra("userId", userIdStr);
        } else if (!contentTitle.isEmpty()) {
            notificationID = contentTitle.hashCode();
        } else {
            notificationID = msg.hashCode();
        }

        if (channelId == null || channelId.isEmpty()) {
            channelId = "default";
        }

        // Channels exist only from API 26. Re-creating an existing channel ID updates only its
        // name and description, so the DEFAULT importance applies only on first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannel needs a name, so it falls back to the app name and then to the
            // system's generic untitled string.
            if (channelName == null || channelName.isEmpty()) {
                if (appname != null) {
                    channelName = appname; // default to ApplicationName
                } else {
                    channelName = context.getString(android.R.string.untitled);
                }
            }

            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            if (channelDesc != null) {
                channel.setDescription(channelDesc);
            }
            nm.createNotificationChannel(channel);
        }

        // Using notificationID as the request code keeps the PendingIntents of notifications with
        // different IDs apart. FLAG_IMMUTABLE stops other apps from filling in or altering the
        // intent.
        PendingIntent pi = PendingIntent.getActivity(context, notificationID, launcherActivityIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, channelId);
        nb.setContentIntent(pi);
        nb.setSmallIcon(iconResId);
        // Every notification from this app shares the package name as its group key, so the system
        // can bundle them.
        nb.setGroup(context.getPackageName());

        try {
            // If the app ships a drawable named ic_notification, it replaces the launcher icon as
            // the small icon; getIdentifier returns 0 when the drawable is absent.
            int notificationIconId = resources.getIdentifier("ic_notification", "drawable", pkg);
            if (notificationIconId != 0) {
                nb.setSmallIcon(notificationIconId);
            }
        } catch (Resources.NotFoundException e) {}


        // The large icon comes from the downloaded image, else from a drawable named ic_icon, else
        // nothing is set. A failed download only leaves iconFilled false, so the fallback still
        // runs.
        boolean iconFilled = false;
        if (imageURL != null && !imageURL.isEmpty()) {
            try {
                byte[] data = downloadBytes(imageURL);
                Bitmap tracker = BitmapFactory.decodeByteArray(data, 0, data.length);
                nb.setLargeIcon(tracker);
                iconFilled = true;
            } catch (IOException e) {
                String str = e.getLocalizedMessage();
            }
        }

        if (!iconFilled) {
            try {
                int largeIconId = resources.getIdentifier("ic_icon", "drawable", pkg);
                if (largeIconId != 0) {
                    nb.setLargeIcon(BitmapFactory.decodeResource(resources, largeIconId));
                }
            } catch (Resources.NotFoundException e) {}
        }

        if (!contentTitle.isEmpty()) {
            nb.setContentTitle(contentTitle);
        }

        if (msg != null && !msg.isEmpty()) {
            nb.setContentText(msg);
            nb.setTicker(msg);

            // BigTextStyle lets the expanded notification show the full message rather than one
            // truncated line.
            NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
            s.bigText(msg);

            nb.setStyle(s);
        }

        if (soundRes != null && !soundRes.isEmpty()) {
            // Map the sound name to an .ogg file served by the asset provider
            soundRes = soundRes.replaceAll("res/", "")
                              .replaceAll("\\.wav", "\\.ogg")
                              .replaceAll("\\.caf", "\\.ogg");

            String soundURI = "content://" + context.getPackageName() + ".assetprovider/" + soundRes;
            nb.setSound(Uri.parse(soundURI));
        }

        // Zero leaves the default accent colour; Bundle.getInt also yields zero when the color
        // extra is missing.
        if (color != 0) {
            nb.setColor(color);
        }

        Notification n = nb.build();
        // soundRes here is the rewritten name. The system default sound is added only when no
        // custom sound was set, while vibration and lights are always added.
        if (soundRes == null || soundRes.isEmpty()) {
            n.defaults |= Notification.DEFAULT_SOUND;
        }
        n.defaults |= Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

        // AUTO_CANCEL removes the notification once the user taps it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        // A SecurityException from notify is swallowed, so the notification is dropped with no
        // signal to the caller.
        try {
            nm.notify(notificationID, n);
        } catch (SecurityException e) {}
    }

    /**
     * Resolves a display name from a string resource named app_name in the package first, then
     * from the manifest label resource, then from the non-localized label text.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        Resources resources = context.getResources();
        int stringId = resources.getIdentifier("app_name", "string", context.getPackageName());
        if (stringId == 0) {
            if (applicationInfo.labelRes != 0) {
                stringId = applicationInfo.labelRes;
            } else {
                return applicationInfo.nonLocalizedLabel.toString();
            }
        }
        return context.getString(stringId);
    }

    /**
     * Finds the launcher activity through the package's launch intent and loads its class by name,
     * then runs LocalNotificationTask with an empty argument array. Any exception, such as a
     * package with no launch intent, ends the call without a notification.
     */
    public static void handleLocalNotification(Context context, Intent intent) {
        try {
            String pkg = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(pkg);
            ComponentName componentInfo = launchIntent.getComponent();
            String activityName = componentInfo.getClassName();
            Class<?> clazz = Class.forName(activityName);
            LocalNotificationTask backgroundTask = new LocalNotificationTask(context, intent, clazz);
            backgroundTask.execute(new String[0]);
        } catch (Exception e) {
            return;
        }
    }

    public static void handleLocalNotification(Context ctx, Intent i, Class<?> mainClass) {
        Bundle bundle = i.getExtras();

        if (bundle != null) {
            String appName = bundle.containsKey("title") ? bundle.getString("title") : null;
            String alertBody = bundle.getString("msg");
            String soundResource = bundle.getString("sound");
            // A missing id or color extra reads as 0.
            int notificationIndex = bundle.getInt("id");
            String userIdStr = bundle.getString("userId");
            String imageURL = bundle.getString("imageURL");
            String channelId = bundle.getString("channelId");
            String channelName = bundle.getString("channelName");
            String channelDesc = bundle.getString("channelDesc");
            int color = bundle.getInt("color");

            GameApp gameApp = GameApp.getInstance();
            // The notification is shown only while the game is absent or stopped; a running game
            // gets no status-bar entry.
            if (gameApp == null || gameApp.isStopped()) {
                createNotification(ctx, alertBody, appName, soundResource, userIdStr, imageURL, channelId, channelName, channelDesc, color, mainClass, null);
            }
            // Runs for every intent that carries extras, whether or not a notification was posted.
            GameApp.cancelNotification(notificationIndex);
        }
    }

    /**
     * Every alarm broadcast goes to the two-argument handler, which resolves the activity class
     * itself.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        handleLocalNotification(context, intent);
    }
}
