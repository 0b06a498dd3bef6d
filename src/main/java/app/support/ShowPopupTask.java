/*
 * Runnable that shows a titled popup for the given activity and parameters via
 * SdkActions.showPopup on whichever thread runs it.
 */
package app.support;

import android.app.Activity;

import java.util.Map;

public final class ShowPopupTask implements Runnable {
    public final Activity activity;
    public final String title;
    public final Map params;

    public ShowPopupTask(Activity activity, String title, Map params) {
        this.activity = activity;
        this.title = title;
        this.params = params;
    }

    public final void run() {
        SdkActions.showPopup(activity, title, params);
    }
}
