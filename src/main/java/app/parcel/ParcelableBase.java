/*
 * Base for Parcelable types whose parcels carry no file descriptors.
 */
package app.parcel;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
    @Override // android.os.Parcelable
    public final int describeContents() {
        // Zero sets no content flags, and final stops subclasses from changing it.
        return 0;
    }
}
