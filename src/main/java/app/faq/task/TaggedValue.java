package app.faq.task;

/**
 * A value paired with an integer tag.
 */
public final class TaggedValue {
    /**
     * Has no equals or hashCode, so instances compare by identity.
     */
    public final Object value;
    public final int tag;
    public TaggedValue(Object value, int tag) {
        this.value = value;
        this.tag = tag;
    }
}
