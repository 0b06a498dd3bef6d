/*
 * Decides from a numeric source and the shared static stage whether something should be shown,
 * with fixed sources and stage values settled first and the restricted rules applied last.
 */
package app.support;

import com.helpshift.util.t_2;

public final class ConversationState {
    public static ApiDataStore state;
    public static Integer stage;

    /**
     * Tests run in order, so the first match wins: source 5 or NEVER gives false, then ALWAYS or
     * source 3 gives true, then source 1 returns whether t_2.c.c() is non-null, then ALLOWED gives
     * true. For example, source 5 with stage ALWAYS returns false.
     */
    public static boolean shouldShow(int source) {
        boolean z = false;
        if (source == 5 || SdkActions.ActionType.NEVER.equals(stage)) {
            return false;
        }
        if (SdkActions.ActionType.ALWAYS.equals(stage) || source == 3) {
            return true;
        }
        if (source == 1) {
            if (t_2.c.c() != null) {
                z = true;
            }
            return z;
        } else if (SdkActions.ActionType.ALLOWED.equals(stage)) {
            return true;
        } else {
            // Under RESTRICTED, source 2 gives false and source 4 repeats the non-null check. Any
            // other stage value falls through to true.
            if (SdkActions.ActionType.RESTRICTED.equals(stage)) {
                if (source == 0) {
                    throw null;
                } else if (source - 1 == 1) {
                    return z;
                } else if (source - 1 != 3) {
                    return true;
                } else {
                    if (t_2.c.c() != null) {
                        z = true;
                    }
                    return z;
                }
            } else {
                return true;
            }
        }
    }
}
