package app.network;

/** One header of a response envelope. */
public final class EnvelopeItem {
    public final String name;
    public final String value;

    public EnvelopeItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
