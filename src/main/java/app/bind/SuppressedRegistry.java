/*
 * Holds the shared state for tracking suppressed throwables: a concurrent map from weak throwable
 * keys to their suppressed lists, and a ReferenceQueue for weak references to throwables.
 */
package app.bind;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class SuppressedRegistry {
  public final ConcurrentHashMap<ThrowableRef, List<Throwable>> entries = new ConcurrentHashMap<ThrowableRef, List<Throwable>>(16 /* initial cap */, 0.75f /* load factor */,
                                                                        10 /* concurrency level */);

  public final ReferenceQueue<Throwable> queue = new ReferenceQueue<Throwable>();
}
