/*
 * Wraps a Bundle as a Parcelable. writeToParcel writes the bundle, and the Parcel constructor
 * reads it back, attaching a class loader when one is given.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBundle implements Parcelable {
    public static final Parcelable.Creator<ParcelableBundle> CREATOR = new BundleCreatorFactory(4);
    public final Bundle bundle;

    public ParcelableBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override  // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override  // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(this.bundle);
    }

    public ParcelableBundle(Parcel parcel, ClassLoader classLoader) {
        this.bundle = parcel.readBundle();
        // The loader is attached only when both it and the bundle read are non-null. It lets later
        // reads of Parcelable values inside the bundle resolve their classes.
        if(classLoader != null) {
            Bundle loaded = this.bundle;
            if(loaded != null) {
                loaded.setClassLoader(classLoader);
            }
        }
    }
}
