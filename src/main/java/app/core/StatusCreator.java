package app.core;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // end marks where this object's data stops, and the loop reads no further.
        int end = SafeParcelReader.x(parcel);
        String str = null;
        PendingIntent pendingIntent = null;
        ConnectionResult connectionResult = null;
        // Fields missing from the parcel keep null or 0.
        int i = 0;
        int i2 = 0;
        // Fields may come in any order, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            int fieldId = 0xffff & readInt;
            // The ids do not follow the argument order. Field 1 fills the second constructor
            // argument and field 1000 fills the first.
            if (fieldId == 1) {
                i2 = SafeParcelReader.r(parcel, readInt);
            } else if (fieldId == 2) {
                str = SafeParcelReader.i(parcel, readInt);
            } else if (fieldId == 3) {
                pendingIntent = SafeParcelReader.h(parcel, readInt, PendingIntent.CREATOR);
            } else if (fieldId == 4) {
                connectionResult = SafeParcelReader.h(parcel, readInt, ConnectionResult.CREATOR);
            } else if (fieldId != 1000) {
                SafeParcelReader.w(parcel, readInt);
            } else {
                i = SafeParcelReader.r(parcel, readInt);
            }
        }
        SafeParcelReader.n(parcel, end);
        return new Status(i, i2, str, pendingIntent, connectionResult);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new Status[i];
    }
}
