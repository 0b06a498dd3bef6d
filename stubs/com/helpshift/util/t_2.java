// Stand-in for the support-chat library's install state (the library is not served): b() tells whether it is installed;
// c is the installed support domain: its settings (a), the sink of its analytics events (b, d(type, params)) and the
// identified player, if any (c()); d holds its conversation store (f()).
package com.helpshift.util;

import java.util.Map;
import java.util.function.Supplier;

import configs.AvatarTagFactory;

public final class t_2 {
    static volatile boolean installed;
    public static volatile Installed c;
    public static volatile Stores d;

    public static boolean b() {
        return installed;
    }

    public static void install(Installed domain, Stores stores) {
        c = domain;
        d = stores;
        installed = true;
    }

    public interface EventSink {
        void d(Integer type, Map params);
    }

    public interface Stores {
        Object f();
    }

    public static final class Installed {
        public final AvatarTagFactory a;
        public final EventSink b;
        private final Supplier<String> player;

        public Installed(AvatarTagFactory a, EventSink b) {
            this(a, b, () -> null);
        }

        public Installed(AvatarTagFactory a, EventSink b, Supplier<String> player) {
            this.a = a;
            this.b = b;
            this.player = player;
        }

        public String c() {
            return player.get();
        }
    }
}
