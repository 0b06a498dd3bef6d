package routing;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tells the open support screens to leave a path whose content is gone (e.g. "/faqs/{id}/"): each
 * registered route listener gets the path.
 */
public final class Navigator {
    public static final class Holder {
        public static final Navigator INSTANCE = new Navigator();
    }

    public final Router router = new Router();

    public static final class Router {
        public final CopyOnWriteArrayList<Consumer<String>> listeners = new CopyOnWriteArrayList<>();

        public void navigate(String path) {
            for (Consumer<String> listener : listeners) {
                listener.accept(path);
            }
        }
    }
}
