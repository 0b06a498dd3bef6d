/*
 * Rebuilds a zzfv from a SafeParcel stream. The low 16 bits of each field header pick one of eight
 * fields, and unknown ids are skipped. Fields absent from the parcel keep their defaults: null for
 * objects and 0 for versionCode and timestamp. All eight values go to the zzfv constructor in a
 * fixed order.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzfv;

public final class UserAttributeParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        Float f = null;
        Double d = null;
        String origin = null;
        String stringValue = null;
        Long l = null;
        int versionCode = 0;
        String name = null;
        long timestamp = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // For example, a header whose low 16 bits equal 7 reads the origin string, while 9
            // falls through to skipUnknownField.
            switch (65535 & readInt) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    name = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    timestamp = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 4:
                    l = SafeParcelReader.readLongObject(parcel, readInt);
                    break;
                case 5:
                    // A size of 0 marks a null Float. Otherwise the size goes with 4 to
                    // SafeParcelReader.z before four bytes are read as a float.
                    int floatSize = SafeParcelReader.readSize(parcel, readInt);
                    if (floatSize != 0) {
                        SafeParcelReader.z(parcel, floatSize, 4);
                        f = Float.valueOf(parcel.readFloat());
                        break;
                    } else {
                        f = null;
                        break;
                    }
                case 6:
                    stringValue = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    origin = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 8:
                    // Same null-on-zero-size rule as field 5, with 8 for the width of a double.
                    int doubleSize = SafeParcelReader.readSize(parcel, readInt);
                    if (doubleSize != 0) {
                        SafeParcelReader.z(parcel, doubleSize, 8);
                        d = Double.valueOf(parcel.readDouble());
                        break;
                    } else {
                        d = null;
                        break;
                    }
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Compared against the end position from validateObjectHeader once every field has been
        // consumed.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzfv(versionCode, name, timestamp, l, f, stringValue, origin, d);
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int i) {
        return new zzfv[i];
    }
}
