package app.device;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the FAQ screens that the FAQ data changed (the search index is being loaded again): each
 * registered listener runs on update.
 */
public final class DonationDialog {
    public static final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    private DonationDialog() {
    }

    public static void update() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
