/*
 * True only when g2 is non-null and field a or field b is non-empty according to
 * StringUtils.isEmpty.
 */
package app.tasks;

import app.bind.StringUtils;

import com.helpshift.g_2;

public final class FieldsPresenceChecker {
    public static boolean hasAnyContent(g_2 g2){
        if (g2 == null) return false;
        if (!StringUtils.isEmpty(g2.a)) return true;
        return !StringUtils.isEmpty(g2.b);
    }
}
