/*
 * Stand-in for the game engine's Activity (the host program, which is not part of this SDK). It keeps
 * only what the SDK's files call: the running instance, on whose UI thread the bridge
 * com.sellerex.titan.SupercellId posts its SDK calls, the engine's stage view and its thread (runOnView),
 * the engine's report of a caught exception, system UI flags, build config values, the push token queue,
 * local notification alarms, activity result listeners, the safe margins and the tasks it runs on the UI thread.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GameApp extends Activity {
    private static GameApp instance;

    /** Values queued for the engine's push notification handler: {type, value, extra}. */
    public static final List<String[]> pushNotificationValueQueue = new ArrayList<>();

    public int defaultOrientation;
    private boolean stopped = true;
    private View stage;
    private final List<OnActivityResultListener> activityResultListeners = new ArrayList<>();

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    public static GameApp getInstance() {
        return instance;
    }

    /** The engine reports a caught exception to its debugger; this stand-in logs it. */
    public static void debuggerException(Throwable e) {
        Log.w("GameApp", e);
    }

    /** The engine's queue of push values (type 0 is the push token), read by its game loop. */
    public static void queuePushNotificationValueUpdate(int type, String value, String extra) {
        synchronized (pushNotificationValueQueue) {
            pushNotificationValueQueue.add(new String[] {String.valueOf(type), value, extra});
        }
    }

    /** Cancels the alarm of the local notification with this index (see TimeAlarm). */
    public static void cancelNotification(int index) {
        GameApp app = instance;
        if (app == null) {
            return;
        }
        PendingIntent pending = PendingIntent.getBroadcast(app, index, new Intent(app, TimeAlarm.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pending != null) {
            ((AlarmManager) app.getSystemService(ALARM_SERVICE)).cancel(pending);
            pending.cancel();
        }
    }

    /** The engine's safe margins (bottom, top, left, right), which it keeps its interface inside. */
    public static final int[] safeMargins = new int[4];
    /** Handles of the engine's tasks that ran on the UI thread, in order. */
    public static final List<Long> ranFromUiThread = new ArrayList<>();

    public static void setSafeMargins(int bottom, int top, int left, int right) {
        safeMargins[0] = bottom;
        safeMargins[1] = top;
        safeMargins[2] = left;
        safeMargins[3] = right;
    }

    /** The engine runs its task with this handle (here: records that it ran). */
    public void nRunFromUiThread(long handle) {
        ranFromUiThread.add(handle);
    }

    /** Runs a task on the engine's view: the stage view's queue. */
    public void runOnView(Runnable runnable) {
        stage.post(runnable);
    }

    public boolean isStopped() {
        return stopped;
    }

    /** A value of the game's BuildConfig class, or null when it has none. */
    public Object getBuildConfigFromGame(String name) {
        try {
            return Class.forName(getPackageName() + ".BuildConfig").getField(name).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The game runs full screen: immersive flags on the window's decor view. */
    public void setSystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void setSystemUiVisibilityDelayed(long delayMillis) {
        getWindow().getDecorView().postDelayed(this::setSystemUiVisibility, delayMillis);
    }

    public void addActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    public void removeActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (OnActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        defaultOrientation = getRequestedOrientation();
        // the engine draws into its stage view
        stage = new FrameLayout(this);
        stage.setId(com.sellerex.id.R.id.stage);
        setContentView(stage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
