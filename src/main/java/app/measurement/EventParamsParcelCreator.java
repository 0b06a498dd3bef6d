/*
 * Rebuilds a zzad from a SafeParcel stream. It reads only field 2, as a Bundle, and skips every
 * other field.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzad;

public final class EventParamsParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of each header. If field 2 never appears, bundle
            // stays null and the zzad is built with null.
            if ((65535 & readInt) != 2) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                bundle = SafeParcelReader.createBundle(parcel, readInt);
            }
        }
        // Compared against the end position from validateObjectHeader once the loop has consumed
        // every field.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzad(bundle);
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int i) {
        return new zzad[i];
    }
}
