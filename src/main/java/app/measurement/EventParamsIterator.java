/*
 * Read-only iterator over the key set of a zzad's g field that hands out each key as a String.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzad;

import java.util.Iterator;

public final class EventParamsIterator implements Iterator {
    public Iterator<String> keys;

    public EventParamsIterator(zzad params) {
        this.keys = params.g.keySet().iterator();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.keys.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        return (String) this.keys.next();
    }

    @Override // java.util.Iterator
    public final void remove() {
        // Removal is rejected, so iterating cannot change the underlying key set.
        throw new UnsupportedOperationException("Remove not supported");
    }
}
