// Stand-in for the support-chat library's pair (com.helpshift.util, R8-renamed; no served artifact holds it): two
// values, a and b, as its callers read them.
package com.helpshift.util;

public final class f0_2<A, B> {
    public final A a;
    public final B b;

    public f0_2(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
