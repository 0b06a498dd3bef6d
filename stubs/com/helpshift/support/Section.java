// Stand-in for the support-chat library's FAQ section (com.helpshift.support.Section; the library is not served):
// g its publish id, i its title.
package com.helpshift.support;

public final class Section {
    public final String g;
    public final String i;

    public Section(String g, String i) {
        this.g = g;
        this.i = i;
    }
}
