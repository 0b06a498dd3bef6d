// Stand-in for the support-chat library's result callback (com.helpshift.util, R8-renamed; no served artifact holds
// it): d gets the result of a call that succeeded, a what a failed one gives.
package com.helpshift.util;

public interface h_2 {
    void d(Object result);

    void a(Object failure);
}
