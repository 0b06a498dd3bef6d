// Stand-in for the support-chat library's install state (the library is not served): b() tells whether it is installed.
package com.helpshift.util;

public final class t_2 {
    static volatile boolean installed;

    public static boolean b() {
        return installed;
    }
}
