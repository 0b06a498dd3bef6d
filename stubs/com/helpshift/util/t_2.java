// Stand-in for the support-chat library's install state (the library is not served): b() tells whether it is installed;
// c is the installed support domain: its settings (a) and the sink of its analytics events (b, d(type, params)).
package com.helpshift.util;

import java.util.Map;

import configs.AvatarTagFactory;

public final class t_2 {
    static volatile boolean installed;
    public static volatile Installed c;

    public static boolean b() {
        return installed;
    }

    public interface EventSink {
        void d(Integer type, Map params);
    }

    public static final class Installed {
        public final AvatarTagFactory a;
        public final EventSink b;

        public Installed(AvatarTagFactory a, EventSink b) {
            this.a = a;
            this.b = b;
        }
    }
}
