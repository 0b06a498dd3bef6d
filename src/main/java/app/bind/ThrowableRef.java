/*
 * Weak reference to a throwable that can serve as a map key by identity. Its hash is the
 * referent's identity hash, captured at construction, so the hash stays stable after the referent
 * is collected.
 */
package app.bind;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ThrowableRef extends WeakReference<Throwable> {
    public final int hash;

    public ThrowableRef(Throwable referent, ReferenceQueue<Throwable> q) {
        super(referent, q);
        this.hash = System.identityHashCode(referent);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || obj.getClass() != ThrowableRef.class) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ThrowableRef manager = (ThrowableRef)obj;
        // Refs match only when both the identity hash and the current referent are the same, so
        // two live refs are equal only if they point at the same object.
        return hash == manager.hash && get() == manager.get();
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
