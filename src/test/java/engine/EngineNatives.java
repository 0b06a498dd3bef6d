/*
 * Robolectric shadow classes answer the engine glue's native methods on the JVM: each @Implements
 * class names the glue class whose methods its @Implementation methods replace. Every recorded
 * call goes through record, which prints it and appends it to the shared calls list as a "name
 * args" string. A test can then read back which callbacks fired and in what order. Methods that
 * return a value give a fixed answer instead.
 */
package engine;

import com.sellerex.titan.LocationService;
import com.sellerex.titan.PurchaseManagerGoogle;
import com.sellerex.titan.TitanWebView;
import com.sellerex.titan.UnbotifyManager;
import com.sellerex.titan.VirtualKeyboardHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * The engine's native side, as the example runs it under Robolectric: the native methods of the engine glue
 * (com.sellerex.titan, instrumented for this) land here, and each call is printed and recorded as "name args".
 */
public final class EngineNatives {
    /**
     * Shared by all shadows and never cleared here. The synchronized wrapper makes single adds
     * safe from any thread, but iterating it still needs a synchronized block on the list itself.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Entries keep call order. Arguments are joined by plain string concatenation, so a null
     * argument appears as "null".
     */
    static void record(String call) {
        System.out.println("engine native: " + call);
        calls.add(call);
    }

    @Implements(TitanWebView.class)
    public static class WebViewNatives {
        @Implementation protected void onPageStarted(String url) { record("onPageStarted " + url); }
        /**
         * Records the URL and then returns false, so loading is never overridden from this side.
         */
        @Implementation protected boolean shouldOverrideUrlLoading(String url) { record("shouldOverrideUrlLoading " + url); return false; }
        @Implementation protected void onPageFinished(String url) { record("onPageFinished " + url); }
        @Implementation protected void onReceivedError(String url) { record("onReceivedError " + url); }
        @Implementation protected void onSwipeRight() { record("onSwipeRight"); }
        @Implementation protected void hideNative() { record("hideNative"); }
    }

    @Implements(VirtualKeyboardHandler.class)
    public static class KeyboardNatives {
        /**
         * Floats print through Java's default conversion: (320f, 0.5f) records
         * "keyboardSizeChanged 320.0 0.5".
         */
        @Implementation protected static void keyboardSizeChanged(float x, float y) { record("keyboardSizeChanged " + x + " " + y); }
        /**
         * Not recorded; every font lookup gets null.
         */
        @Implementation protected static String getFontPath(String font) { return null; }
        @Implementation protected static void inputKeyboardDismissed() { record("inputKeyboardDismissed"); }
        @Implementation protected static void inputOkPressed() { record("inputOkPressed"); }
        @Implementation protected static void inputTextChanged(String text) { record("inputTextChanged " + text); }
        @Implementation protected static void inputSelectionChanged(int start, int end) { record("inputSelectionChanged " + start + " " + end); }
    }

    @Implements(UnbotifyManager.class)
    public static class UnbotifyNatives {
        /**
         * Only the byte count is recorded, not the content.
         */
        @Implementation protected static void sendReports(byte[] data) { record("sendReports " + data.length); }

        /** The package arrives gzipped: recorded as its JSON. */
        @Implementation protected static void sendPackage(byte[] data) throws IOException {
            // Inflates the whole payload and decodes it as UTF-8. Data that is not gzip makes the
            // stream throw an IOException that reaches the caller, and nothing is recorded.
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
                record("sendPackage " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    @Implements(LocationService.class)
    public static class LocationNatives {
        /**
         * For example, (60.17, 24.94, 5f) records "locationChanged 60.17 24.94 5.0".
         */
        @Implementation protected static void locationChanged(double latitude, double longitude, float accuracy) {
            record("locationChanged " + latitude + " " + longitude + " " + accuracy);
        }
    }

    @Implements(PurchaseManagerGoogle.class)
    public static class BillingNatives {
        @Implementation protected static void billingResponse(int responseCode) { record("billingResponse " + responseCode); }
    }
}
