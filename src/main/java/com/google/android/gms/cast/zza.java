/*
 * Rebuilds an AdBreakClipInfo from a Parcel by reading tagged fields until the end position from
 * zzbcl.a, then calling the seven-argument constructor. Field ids 2, 3, 5, 6, 7 and 8 fill String
 * locals, and id 4 fills a long. Ids that never appear keep null or 0, and unrecognized ids go to
 * zzbcl.b.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbcl;

public final class zza implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field8 = null;
        int end = zzbcl.a(parcel);
        String field6 = null;
        String field5 = null;
        long field4 = 0;
        String field2 = null;
        String field3 = null;
        String field7 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (65535 & header) {
                case 2:
                    field2 = zzbcl.q(parcel, header);
                    break;
                case 3:
                    field3 = zzbcl.q(parcel, header);
                    break;
                case 4:
                    field4 = zzbcl.i(parcel, header);
                    break;
                case 5:
                    field5 = zzbcl.q(parcel, header);
                    break;
                case 6:
                    field6 = zzbcl.q(parcel, header);
                    break;
                case 7:
                    field7 = zzbcl.q(parcel, header);
                    break;
                case 8:
                    field8 = zzbcl.q(parcel, header);
                    break;
                default:
                    zzbcl.b(parcel, header);
                    break;
            }
        }
        // zzbcl.F is given the end position after the loop and before the object is built.
        zzbcl.F(parcel, end);
        // The arguments follow field ids 2 through 8 in order, which must match the constructor's
        // parameter order.
        return new AdBreakClipInfo(field2, field3, field4, field5, field6, field7, field8);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of length i with every slot null.
        return new AdBreakClipInfo[i];
    }
}
