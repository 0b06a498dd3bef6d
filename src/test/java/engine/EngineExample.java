package engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.sellerex.titan.DisplayCutoutListener;
import com.sellerex.titan.GameApp;
import com.sellerex.titan.LocationService;
import com.sellerex.titan.PurchaseManagerGoogle;
import com.sellerex.titan.PushMessageService;
import com.sellerex.titan.RunFromUiThreadRunnable;
import com.sellerex.titan.ScInfoBox;
import com.sellerex.titan.TimeAlarm;
import com.sellerex.titan.TitanInstantApps;
import com.sellerex.titan.TitanWebView;
import com.sellerex.titan.UnbotifyManager;
import com.sellerex.titan.VirtualKeyboardHandler;

import java.nio.charset.StandardCharsets;

/**
 * The game engine's part, as its native code calls the Java glue (com.sellerex.titan) on a running GameApp:
 * each method is one feature, with the statics called in the order the engine calls them. The answers come
 * back through the glue's native methods (EngineNatives under test) and GameApp's queues.
 */
public final class EngineExample {
    private final GameApp app;

    public EngineExample(GameApp app) {
        this.app = app;
    }

    /** In-game web view: created, shown over the game at 20,40 in 300x200, faded in, scripted and navigated. */
    public TitanWebView openWebView(String url) {
        TitanWebView webView = new TitanWebView();
        webView.setObjPtr(1L);
        webView.init(true, true);
        webView.addSwipeRightRecognizer();
        webView.loadURL(url);
        webView.show(20, 40, 300, 200);
        webView.moveView(10f, 2f, 5f, 1f, 0f, 0f, 1.5f, false);
        webView.setAlpha(1f);
        webView.eval("document.title");
        webView.goBack();
        webView.reload();
        return webView;
    }

    public void showPage(TitanWebView webView, String html, String baseUrl) {
        webView.loadHTML("{\"html\":\"" + html + "\",\"baseUrl\":\"" + baseUrl + "\"}");
    }

    public void hideWebView(TitanWebView webView) {
        webView.hide();
    }

    public void closeWebView(TitanWebView webView) {
        webView.close();
    }

    /** Text-input overlay: shown with a text and a maximum length, then the engine replaces the text. */
    public void editText(String text, int maxLength, String replacement) {
        VirtualKeyboardHandler.setMaxTextLength(maxLength, 0);
        VirtualKeyboardHandler.showKeyboard(true, text);
        VirtualKeyboardHandler.setText(replacement.getBytes(StandardCharsets.UTF_8));
    }

    public float closeKeyboard() {
        VirtualKeyboardHandler.hideKeyboard();
        return VirtualKeyboardHandler.getKeyboardSize(1);
    }

    /** Info box: a text with a button, shown at the bottom of the game. */
    public ScInfoBox showInfoBox(String text, String button, View.OnClickListener onButton) {
        ScInfoBox box = ScInfoBox.make(text, 0, button, onButton);
        box.show();
        return box;
    }

    /** Push: registers for the token (FirebaseMessaging needs Google's servers) and returns the token queue. */
    public void registerPush() {
        PushMessageService.register();
    }

    /** Local notification: the engine schedules an alarm that TimeAlarm receives (here: fired at once). */
    public Intent scheduleNotification(int id, String title, String message, String imageUrl) {
        Intent intent = new Intent(app, TimeAlarm.class)
                .putExtra("id", id).putExtra("title", title).putExtra("msg", message)
                .putExtra("channelId", "events").putExtra("channelName", "Events").putExtra("color", 0xFF3366CC);
        if (imageUrl != null) {
            intent.putExtra("imageURL", imageUrl);
        }
        PendingIntent alarm = PendingIntent.getBroadcast(app, id, intent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) app.getSystemService(GameApp.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarm);
        return intent;
    }

    public String instantAppCookie(String cookie) {
        TitanInstantApps.saveCookie(cookie);
        return TitanInstantApps.getCookie();
    }

    public void watchSafeMargins() {
        app.getWindow().getDecorView().setOnApplyWindowInsetsListener(new DisplayCutoutListener(app));
    }

    public void startLocation() {
        LocationService.start();
    }

    public PurchaseManagerGoogle connectBilling() {
        PurchaseManagerGoogle billing = new PurchaseManagerGoogle(app);
        billing.connect();
        return billing;
    }

    /** Bot detection: enabled in the sandbox, a context with a player id and two custom events. */
    public void observePlayer(String playerId) {
        new UnbotifyManager(app);
        UnbotifyManager.enable(true, 0, false);
        UnbotifyManager.startContext("battle");
        UnbotifyManager.setKeyValue("PlayerId", playerId);
        UnbotifyManager.onCustomEvent(7);
        UnbotifyManager.onCustomEvent(8);
        UnbotifyManager.endContext();
    }

    public void runFromUiThread(long handle) {
        app.runOnUiThread(new RunFromUiThreadRunnable(app, handle));
    }
}
