/*
 * Runs each feature of EngineExample on a GameApp that Robolectric starts, then checks what
 * reaches the engine. Shadowed natives record their calls as strings in EngineNatives.calls.
 * Answers that go through GameApp's static queues and fields are read back directly. The Config
 * shadows replace the natives, the support chat entry, the push token service and the instant-app
 * cookie store. instrumentedPackages has Robolectric instrument the glue classes and
 * FirebaseMessaging so those shadows apply. startGame clears the recorded calls and builds a fresh
 * activity before each test. Most tests call one engine method, idle the paused main looper so
 * posted work runs, then assert.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sellerex.id.R;
import com.sellerex.titan.GameApp;
import com.sellerex.titan.HelpshiftTitan;
import com.sellerex.titan.KeyboardDialog;
import com.sellerex.titan.LocationService;
import com.sellerex.titan.PurchaseManagerGoogle;
import com.sellerex.titan.PushMessageService;
import com.sellerex.titan.ScInfoBox;
import com.sellerex.titan.TimeAlarm;
import com.sellerex.titan.TitanWebView;
import com.sellerex.titan.VirtualKeyboardHandler;
import com.teltarix.web.protocol.ShareLinkHandler;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs each feature of EngineExample on a started GameApp, as the engine does; the natives it reaches are checked. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.sellerex.titan", "com.google.firebase.messaging.FirebaseMessaging"}, shadows = {EngineNatives.WebViewNatives.class,
        EngineNatives.KeyboardNatives.class, EngineNatives.UnbotifyNatives.class, EngineNatives.LocationNatives.class,
        EngineNatives.BillingNatives.class, EngineExampleTest.SupportChat.class,
        EngineExampleTest.InstantAppCookies.class, EngineExampleTest.PushTokens.class})
public class EngineExampleTest {
    // Kept so the alarm test can pause and stop the activity.
    private ActivityController<GameApp> game;
    private GameApp app;
    private EngineExample engine;

    /** The support chat's entry (filled by the support work) as the push reaches it. */
    @Implements(HelpshiftTitan.class)
    public static class SupportChat {
        /**
         * Each entry records its name instead of starting the chat, so the push test can assert
         * the order of the three calls.
         */
        @Implementation protected static void callInit() { EngineNatives.record("HelpshiftTitan.callInit"); }
        @Implementation protected static void start(String apiKey, String domain, String appId) { EngineNatives.record("HelpshiftTitan.start"); }
        @Implementation protected static void requestNotificationCount() { EngineNatives.record("HelpshiftTitan.requestNotificationCount"); }
    }

    /** Firebase's token service (Google's servers, not rebuilt): the token that it hands out. */
    @Implements(FirebaseMessaging.class)
    public static class PushTokens {
        /**
         * Set by a test before requestToken. getToken hands it back as an already completed task.
         * As a static field, it keeps its value across tests.
         */
        static String token;
        /**
         * Returns a bare instance made by Robolectric in place of the real lookup.
         */
        @Implementation protected static FirebaseMessaging getInstance() { return Shadow.newInstanceOf(FirebaseMessaging.class); }
        @Implementation protected Task<String> getToken() { return Tasks.forResult(token); }
    }

    /** The system's instant-app cookie store, which Robolectric's package manager lacks. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class InstantAppCookies extends ShadowApplicationPackageManager {
        /**
         * Static, so the stored cookie is shared by every package manager instance for as long as
         * the class is loaded.
         */
        private static byte[] cookie;

        /**
         * An unset cookie reads as an empty array. Cloning on read and on write keeps callers from
         * changing the stored bytes.
         */
        @Implementation protected byte[] getInstantAppCookie() { return cookie == null ? new byte[0] : cookie.clone(); }

        @Implementation protected boolean setInstantAppCookie(byte[] value) {
            cookie = value == null ? null : value.clone();
            return true;
        }
    }

    @Before
    public void startGame() {
        EngineNatives.calls.clear();
        // setup drives the activity through create, start and resume, so the window and decor view
        // exist for the tests.
        game = Robolectric.buildActivity(GameApp.class).setup();
        app = game.get();
        engine = new EngineExample(app);
        // the game is the launcher activity of its package, labelled in its manifest
        app.getApplicationInfo().nonLocalizedLabel = "Tower Game";
        ComponentName launcher = new ComponentName(app, GameApp.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        // A MAIN/LAUNCHER filter on GameApp makes it the package's launch activity for any lookup
        // through the package manager.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private List<Notification> notifications() {
        // All notifications posted so far, read from the shadow NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within one second of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void webViewShowsPagesAndReportsToTheEngine() {
        TitanWebView titanWebView = engine.openWebView("file:///android_asset/offer.html");
        idle();
        WebView webView = titanWebView.webView;
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/offer.html", shadow.getLastLoadedUrl());
        assertEquals("document.title", shadow.getLastEvaluatedJavascript());
        // openWebView calls reload once, after goBack.
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(1f, webView.getAlpha(), 0f);
        assertEquals(15f, webView.getTranslationX(), 0f);
        assertEquals(1f, webView.getScaleX(), 0f);
        // Width 300 comes from show(20, 40, 300, 200).
        assertEquals(300, webView.getLayoutParams().width);

        // the page's callbacks reach the engine
        shadow.getWebViewClient().onPageStarted(webView, "file:///android_asset/offer.html", null);
        shadow.getWebViewClient().onPageFinished(webView, "file:///android_asset/offer.html");
        // The engine is told the failing URL, not the page's own URL.
        shadow.getWebViewClient().onReceivedError(webView, -2, "no network", "file:///missing.html");
        // a fling of 150 px to the right is the swipe-right gesture
        long now = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 80, 100, 0));
        // Up at x 160, 40 ms after down at x 10, on the same y, completes the 150 px right swipe.
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 160, 100, 0));
        idle();

        // showPage sends the HTML and base URL wrapped in one JSON string. The test expects only
        // the bare HTML to reach the WebView.
        engine.showPage(titanWebView, "<p>offer</p>", "https://game.example/");
        idle();
        assertEquals("<p>offer</p>", shadow.getLastLoadDataWithBaseURL().data);

        engine.hideWebView(titanWebView);
        // Hiding gets two seconds of looper time before visibility is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, webView.getVisibility());
        engine.closeWebView(titanWebView);
        idle();
        assertNull(titanWebView.webView);
        assertTrue(shadow.wasDestroyCalled());
        // openWebView set the object pointer to 1; closing resets it to 0 and drops and destroys
        // the view.
        assertEquals(0L, titanWebView.getObjPtr());
        // The full native trace in order: three page callbacks, the swipe, then hideNative from
        // hiding. Closing adds no call.
        assertEquals(Arrays.asList("onPageStarted file:///android_asset/offer.html",
                "onPageFinished file:///android_asset/offer.html",
                "onReceivedError file:///missing.html", "onSwipeRight", "hideNative"), EngineNatives.calls);
    }

    @Test
    public void textInputOverlayReportsTypedTextOkAndDismiss() {
        // Opens the overlay with the text "Clan" and a limit of 8 characters.
        engine.editText("Clan", 8, "Clan");
        idle();
        // The handler keeps the open dialog and the visibility flag in static fields.
        KeyboardDialog dialog = VirtualKeyboardHandler.dialog;
        assertTrue(dialog.isShowing() && VirtualKeyboardHandler.keyboardVisible);
        // the engine's text is not echoed back; the player's typing is, cut to the maximum length
        assertEquals("Clan", dialog.editText.getText().toString());
        assertFalse(EngineNatives.calls.contains("inputTextChanged Clan"));
        // Appending "s of Old" would give 12 characters. The 8-character limit cuts it to "Clans
        // of", and that text is reported to the engine.
        dialog.editText.getText().append("s of Old");
        assertEquals("Clans of", dialog.editText.getText().toString());
        assertTrue(EngineNatives.calls.contains("inputTextChanged Clans of"));
        dialog.okButton.performClick();
        assertTrue(EngineNatives.calls.contains("inputOkPressed"));

        // Back closes the overlay and tells the engine; the engine's own hide does not
        dialog.rootLayout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(dialog.isShowing());
        assertNull(VirtualKeyboardHandler.dialog);
        assertTrue(EngineNatives.calls.contains("inputKeyboardDismissed"));
        // Reopens an empty overlay with a limit of -1, then clears the trace so only what
        // closeKeyboard causes is checked.
        engine.editText("", -1, "");
        idle();
        EngineNatives.calls.clear();
        // Once hidden, the keyboard's reported size is 0.
        assertEquals(0f, engine.closeKeyboard(), 0f);
        idle();
        assertFalse(VirtualKeyboardHandler.keyboardVisible);
        assertFalse(EngineNatives.calls.contains("inputKeyboardDismissed"));
    }

    @Test
    public void infoBoxesShowAndTheirPanelGoesWithTheLast() {
        // An array, so the lambda can write the flag.
        boolean[] undone = {false};
        ScInfoBox saved = engine.showInfoBox("Saved", "Undo", view -> undone[0] = true);
        // An empty button label and a null listener; the test expects this box's button to be
        // GONE.
        ScInfoBox hint = engine.showInfoBox("Tap to build", "", null);
        idle();
        assertEquals("Saved", ((TextView) saved.boxLayout.findViewById(R.id.infoBoxText)).getText().toString());
        assertEquals(View.GONE, hint.boxLayout.findViewById(R.id.infoBoxButton).getVisibility());
        View panel = (View) saved.boxLayout.getParent();
        // Both boxes share one parent panel.
        assertEquals(panel, hint.boxLayout.getParent());

        ((Button) saved.boxLayout.findViewById(R.id.infoBoxButton)).performClick();
        idle();
        assertTrue(undone[0]);
        // Clicking the button runs its listener and removes that box. The panel stays while the
        // hint is still in it.
        assertNull(saved.boxLayout.getParent());
        assertTrue(panel.getParent() != null);
        hint.dismiss();
        idle();
        // Dismissing the last box removes the panel as well.
        assertNull(panel.getParent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongInfoBoxShowsItsButtonInsideTheBox() {
        String text = "Your gold mine is full: collect all the gold now, before the next raid starts, or the raiders will carry off half of what it holds";
        ScInfoBox box = engine.showInfoBox(text, "Collect", view -> { });
        idle();
        // Saves the laid-out window as a PNG image for visual inspection.
        example.DrawingKt.drawTo(app.getWindow().getDecorView(), "target/engine-info-box.png");
        Button button = box.boxLayout.findViewById(R.id.infoBoxButton);
        assertEquals("Collect", button.getText().toString());
        // The button must have a width and end within its box's width.
        assertTrue("the button lies outside its box", button.getWidth() > 0 && button.getRight() <= box.boxLayout.getWidth());
        // The button must be at least as wide as its measured label.
        assertTrue(button.getWidth() >= button.getPaint().measureText("Collect"));
    }

    @Test
    public void pushesPostGameNotificationsQueueTokensAndGoToTheSupportChat() {
        // The service instance is called directly, without delivering intents to it.
        PushMessageService service = Robolectric.buildService(PushMessageService.class).get();
        service.onNewToken("token-1");
        // A new token is queued as three strings, "0", the token and an empty string; the test
        // reads the last entry.
        assertEquals(Arrays.asList("0", "token-1", ""), Arrays.asList(GameApp.pushNotificationValueQueue.get(GameApp.pushNotificationValueQueue.size() - 1)));
        PushTokens.token = "token-2";
        PushMessageService.requestToken();
        // requestToken reads the token through the shadowed getToken and handles the completed
        // task once the looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("0", "token-2", ""), Arrays.asList(GameApp.pushNotificationValueQueue.get(GameApp.pushNotificationValueQueue.size() - 1)));

        Bundle game = new Bundle();
        game.putString("from", "1234");
        // The gcm.n.* keys are how RemoteMessage carries a notification payload's title and body.
        game.putString("gcm.n.e", "1");
        game.putString("gcm.n.title", "Chest ready");
        game.putString("gcm.n.body", "Open it now");
        game.putString("channelId", "events");
        // As a signed int, -16776961 is 0xFF0000FF, opaque blue, which is the colour asserted
        // below.
        game.putString("color", "-16776961");
        service.onMessageReceived(new RemoteMessage(game));
        Notification notification = notifications().get(0);
        assertEquals("Chest ready", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open it now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("events", notification.getChannelId());
        assertEquals(0xFF0000FF, notification.color);

        Bundle dataOnly = new Bundle();
        dataOnly.putString("from", "1234");
        dataOnly.putString("channelId", "events");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        // A data-only message posts nothing, so the count stays at 1.
        assertEquals(1, notifications().size());

        Bundle support = new Bundle();
        support.putString("origin", "helpshift");
        support.putString("message", "An agent answered");
        // A message whose origin names the support chat posts no notification. It starts the chat
        // entry instead.
        service.onMessageReceived(new RemoteMessage(support));
        idle();
        assertEquals(1, notifications().size());
        // The only recorded calls are the three chat entries in order; the token and game pushes
        // record none.
        assertEquals(Arrays.asList("HelpshiftTitan.callInit", "HelpshiftTitan.start", "HelpshiftTitan.requestNotificationCount"), EngineNatives.calls);
    }

    @Test
    public void localNotificationAlarmPostsWithAndWithoutItsImage() throws Exception {
        // An 8x8 PNG that the mock server returns as the notification image.
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xFFCC3333);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Any AsyncTask started from here runs on the calling thread, so the image download has
        // finished when onReceive returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The alarms fire with the activity paused and stopped.
        game.pause().stop();
        try (MockWebServer images = new MockWebServer()) {
            images.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            // Binds to loopback on a free port.
            images.start(InetAddress.getLoopbackAddress(), 0);
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

            Intent withImage = engine.scheduleNotification(3, "Builder done", "Your tower is ready", images.url("/tower.png").toString());
            // The alarm intent is delivered directly; the request path proves the image URL was
            // fetched.
            new TimeAlarm().onReceive(app, withImage);
            assertEquals("/tower.png", images.takeRequest(5, TimeUnit.SECONDS).getPath());
            // the alarm is cancelled after it fired
            assertNull(shadowOf(alarms).getNextScheduledAlarm());

            engine.scheduleNotification(4, "Shield ends", "In one hour", null);
            // The second intent is taken from the PendingIntent that scheduleNotification
            // registered with AlarmManager.
            new TimeAlarm().onReceive(app, shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
            // Still one request: an alarm without imageURL fetches nothing.
            assertEquals(1, images.getRequestCount());
        } finally {
            // Restores the AsyncTask executor even if an assertion failed.
            ShadowPausedAsyncTask.reset();
        }
        List<Notification> posted = notifications();
        assertEquals(2, posted.size());
        // The order of posted notifications is not relied on, so the title picks out which one is
        // which.
        Notification tower = posted.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Builder done") ? posted.get(0) : posted.get(1);
        Notification shield = tower == posted.get(0) ? posted.get(1) : posted.get(0);
        assertTrue(tower.getLargeIcon() != null);
        assertNull(shield.getLargeIcon());
        assertEquals("In one hour", shield.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("events", shield.getChannelId());
    }

    @Test
    public void theShareSheetsChoiceReachesItsReceiver() throws Exception {
        // A shareLink URI opens the system chooser with the link.
        new ShareLinkHandler().handleInternal(new WebView(app), Uri.parse("game://shareLink?link=https://example.com/p"));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        // the player picks an app: the chooser tells the receiver that the handler named
        IntentSender choice = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        // Stands in for the chooser's callback by sending the player's choice through the result
        // IntentSender.
        choice.sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("example.chat", "Share")), null, null);
        idle();
        // The receiver logs the chosen package under the tag KGSelectorReceiver.
        assertTrue(ShadowLog.getLogsForTag("KGSelectorReceiver").stream().anyMatch(log -> log.msg.equals("shared with example.chat")));
    }

    @Test
    public void instantAppCookieIsSavedAndRead() {
        // The cookie is stored as bytes and read back as the same text.
        assertEquals("level=3", engine.instantAppCookie("level=3"));
        // an empty cookie clears it
        assertEquals("", engine.instantAppCookie(""));
    }

    @Test
    public void displayCutoutGivesTheEngineItsSafeMargins() {
        engine.watchSafeMargins();
        // A cutout 80 px deep at the top edge, with its bounding rectangle in the top inset.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), null, new android.graphics.Rect(500, 0, 580, 80), null, null);
        app.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        idle();
        // Safe margins are read in left, top, right, bottom order, matching Insets.of(0, 80, 0,
        // 0).
        assertEquals(Arrays.asList(0, 80, 0, 0), Arrays.asList(GameApp.safeMargins[0], GameApp.safeMargins[1], GameApp.safeMargins[2], GameApp.safeMargins[3]));
    }

    // Longitude is fixed at 24.9; only latitude, accuracy and time vary between fixes.
    private static Location fix(String provider, double latitude, float accuracy, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(24.9);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    @Test
    public void locationUpdatesReachTheEngineWhenBetter() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        long now = System.currentTimeMillis();
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 60.1, 20f, now - 60_000));
        // GPS: 60 s old with 20 m accuracy. Network: 30 s old with 500 m accuracy.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 60.2, 500f, now - 30_000));
        // Clears the static last location so an earlier test's fix cannot be compared against.
        LocationService.lastLocation = null;
        engine.startLocation();
        idle();
        // the network fix is newer but far less accurate: the GPS one is kept
        assertEquals(Arrays.asList("locationChanged 60.1 24.9 20.0"), EngineNatives.calls);

        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 60.3, 10f, now));
        // A fresh fix with 10 m accuracy is reported. A fix that is ten minutes older with 30 m
        // accuracy is not.
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 60.4, 30f, now - 10 * 60_000));
        idle();
        assertEquals(Arrays.asList("locationChanged 60.1 24.9 20.0", "locationChanged 60.3 24.9 10.0"), EngineNatives.calls);
        // Stops the updates so they do not outlive the test.
        LocationService.stop();
    }

    @Test
    public void billingWithoutThePlayStoreAnswersUnavailable() {
        // Robolectric has no Play Store, so connecting ends in an unavailable answer that the
        // engine receives.
        PurchaseManagerGoogle billing = engine.connectBilling();
        idle();
        assertTrue(billing.responseReceived);
        assertEquals(Arrays.asList("billingResponse " + billing.lastResult.getResponseCode()), EngineNatives.calls);
        // 0 is the billing OK response code, so any other code means the connection failed.
        assertTrue(billing.lastResult.getResponseCode() != 0);
    }

    @Test
    public void observedEventsReachTheEngineAsGzippedJson() {
        engine.observePlayer("p-42");
        idle();
        // The first recorded call carries the payload the engine received.
        String sent = EngineNatives.calls.get(0);
        // The payload must contain the player id as correlationId, the context name and both
        // custom event ids, 7 and 8. On failure, the payload text is shown as the assertion
        // message.
        assertTrue(sent, sent.startsWith("sendPackage {") && sent.contains("\"correlationId\":\"p-42\"")
                && sent.contains("\"context\":\"battle\"") && sent.contains("\"id\":7") && sent.contains("\"id\":8"));
    }

    @Test
    public void engineTasksRunOnTheUiThread() {
        engine.runFromUiThread(42L);
        idle();
        // The handle 42 is recorded once the posted runnable has run on the UI thread; the test
        // checks the last entry.
        assertEquals(Long.valueOf(42L), GameApp.ranFromUiThread.get(GameApp.ranFromUiThread.size() - 1));
    }
}
