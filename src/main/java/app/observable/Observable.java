package app.observable;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A value of the conversation screen that its views observe; changes reach the observers on the main thread.
 */
public class Observable {
    private final List<Observer> observers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public final synchronized void observe(Observer observer) {
        observers.add(observer);
    }

    public final void notifyChange(Object event) {
        List<Observer> current;
        synchronized (this) {
            current = new ArrayList<>(observers);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (Observer observer : current) {
                observer.onChanged(event);
            }
        } else {
            main.post(() -> notifyChange(event));
        }
    }
}
