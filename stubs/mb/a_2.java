// Stand-in for the support-chat library's background executor (the library is not served).
package mb;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class a_2 {
    public static final a_2 a = new a_2();
    private final Executor executor = Executors.newSingleThreadExecutor();

    public void a(Runnable runnable) {
        executor.execute(runnable);
    }
}
