package app.bind;

import java.lang.reflect.Field;

/**
 * A reflective reference to one field of one object, its value typed as T. The nullable form
 * carries the value that stands for a field holding null.
 */
public final class FieldAccessor<T> {
    public final Object target;
    public final Field field;
    public final Class<T> type;
    public final T valueForNull;

    public FieldAccessor(Object target, Field field, Class<T> type) {
        this(target, field, type, null);
    }

    public FieldAccessor(Object target, Field field, Class<T> type, T valueForNull) {
        this.target = target;
        this.field = field;
        this.type = type;
        this.valueForNull = valueForNull;
    }
}
