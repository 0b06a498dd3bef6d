package common;

import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the requests sent to the support server whose idempotent results the server keeps;
 * ClearIdempotentCacheTask asks it to drop them.
 */
public abstract class RequestIdStore {
    public final Set<String> requestIds = new HashSet<>();
}
