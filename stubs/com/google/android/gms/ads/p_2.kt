/*
 * Stand-in for an obfuscated internal of Google Mobile Ads: only the call that
 * app.register.ServiceHelper.accept makes on the object it is handed. What that call does happens
 * inside the ads runtime, which is not here, so the stand-in does nothing.
 */
package com.google.android.gms.ads

class p_2 {
    class a_2 {
        fun b() {}
    }
}
