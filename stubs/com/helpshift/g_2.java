package com.helpshift;

/**
 * Stand-in for the support-chat library's user record (its obfuscated class g_2; the library is
 * not served): four strings set through the builder a_2, with only the members the SDK's code uses.
 */
public final class g_2 {
    public final String a;
    public final String b;
    public final String c;
    public final String d;

    public g_2(a_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
    }

    public static final class a_2 {
        public final String a;
        public final String b;
        public String c;
        public String d;

        public a_2(String a, String b) {
            this.a = a;
            this.b = b;
        }
    }
}
