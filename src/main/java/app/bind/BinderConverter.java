/*
 * Converts a raw IBinder into a typed service interface of type T.
 */
package app.bind;

import android.os.IBinder;

public interface BinderConverter<T> {
    T asInterface(IBinder binder);
}
