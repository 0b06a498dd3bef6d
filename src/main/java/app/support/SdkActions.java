package app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The support part's public actions. This part holds the screen-side ones: the review prompt and the conversion of
 * the host's option maps into the launch bundle of the support Activity.
 */
public final class SdkActions {
    private SdkActions() {
    }

    /**
     * Opens the review prompt in the support Activity; params may carry "rurl" (the store page) and "disableReview".
     */
    public static void showDialog(Activity activity, Map params) {
        Bundle extras = toBundle(params);
        extras.putBoolean(SupportActivity.EXTRA_SHOW_REVIEW, true);
        activity.startActivity(new Intent(activity, SupportActivity.class).putExtras(extras));
    }

    /**
     * The review prompt with the host's own title on the Activity that holds it.
     */
    public static void showPopup(Activity activity, String title, Map params) {
        HashMap<Object, Object> withTitle = params == null ? new HashMap<>() : new HashMap<Object, Object>(params);
        withTitle.put(SupportActivity.EXTRA_TITLE, title);
        showDialog(activity, withTitle);
    }

    /**
     * The host's options without null keys or values, so that a launch bundle never carries them.
     */
    public static HashMap<String, Object> buildOptions(Map<String, Object> options) {
        HashMap<String, Object> result = new HashMap<>();
        if (options != null) {
            for (Map.Entry<String, Object> entry : options.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Strings, booleans, numbers and other serializable values keep their type; anything else goes in as its text.
     */
    public static Bundle toBundle(Map options) {
        Bundle bundle = new Bundle();
        if (options == null) {
            return bundle;
        }
        for (Object e : options.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else if (value != null) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
