/*
 * Runnable that shows a dialog for the given activity and parameters via SdkActions.showDialog on
 * whichever thread runs it.
 */
package app.support;

import android.app.Activity;

import java.util.Map;

public final class ShowDialogTask implements Runnable {
    public final Activity activity;
    public final Map params;

    public ShowDialogTask(Activity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    public final void run() {
        SdkActions.showDialog(activity, params);
    }
}
