/*
 * Starts loading the index held by a SearchHolder. run calls the loader's fetch with two handlers.
 * When the first handler gets a qualifying message, it starts the actual load on a background
 * thread.
 */
package app.storage;

import android.os.Handler;
import android.os.Message;

import app.device.DonationDialog;
import app.support.ApiDataStore;
import app.support.LoadIndexTask;

public final class IndexLoadTask implements Runnable {

    public final SearchHolder holder;

    public IndexLoadTask(SearchHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Both handlers are created on the thread running this task, which must have a Looper, and
        // their messages are handled on that thread.
        holder.indexLoader.fetch(new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                // A message whose what is 2 is ignored. Any other value starts a daemon
                // LoadIndexTask thread on the same loader and then calls DonationDialog.update().
                if (msg.what != 2) {
                    ApiDataStore activeController = holder.indexLoader;
                    Thread indexLoadingThread = new Thread(new LoadIndexTask(activeController), "HS-load-index");
                    indexLoadingThread.setDaemon(true);
                    indexLoadingThread.start();
                    DonationDialog.update();
                }
            }
        }, new Handler(), null);
    }

}
