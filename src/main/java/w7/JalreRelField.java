package w7;

/**
 * A custom issue field that the host defines: its key, type and the options of its value.
 */
public final class JalreRelField implements java.io.Serializable {
    public final String key;
    public final String type;
    public final String[] options;

    public JalreRelField(String key, String type, String[] options) {
        this.key = key;
        this.type = type;
        this.options = options;
    }
}
