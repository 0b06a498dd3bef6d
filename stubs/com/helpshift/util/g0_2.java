// Stand-in for the support-chat library's version number (com.helpshift.util, R8-renamed; no served artifact holds
// it): dotted numbers compared part by part; e(other) tells whether this version is other or later.
package com.helpshift.util;

public final class g0_2 {
    final int[] parts;

    public g0_2(String version) {
        String[] texts = version.split("\\.");
        parts = new int[texts.length];
        for (int index = 0; index < texts.length; index++) {
            parts[index] = Integer.parseInt(texts[index].replaceAll("\\D.*", "0"));
        }
    }

    public boolean e(g0_2 other) {
        for (int index = 0; index < Math.max(parts.length, other.parts.length); index++) {
            int mine = index < parts.length ? parts[index] : 0;
            int theirs = index < other.parts.length ? other.parts[index] : 0;
            if (mine != theirs) {
                return mine > theirs;
            }
        }
        return true;
    }
}
