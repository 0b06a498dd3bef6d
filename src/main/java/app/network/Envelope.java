/*
 * Holder whose final fields carry a priority, a tag and a list of EnvelopeItem entries.
 */
package app.network;

import java.util.List;

public final class Envelope {
    public final int priority;
    public final String tag;
    public final List<EnvelopeItem> items;

    public Envelope(int priority, String tag, List<EnvelopeItem> items) {
        this.priority = priority;
        this.tag = tag;
        this.items = items;
    }
}
