/*
 * Holds four int edges of a rectangle and carries them across a Parcel. The constructor reads
 * left, top, right and bottom in the same order that writeToParcel writes them, and equals and
 * hashCode both use all four fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableRect implements Parcelable {
    /**
     * Parcel rebuilds instances through this creator.
     */
    public static final Parcelable.Creator<ParcelableRect> CREATOR = new ParcelCreatorFactory(26);
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * The read order must match writeToParcel; swapping two reads would silently exchange edges.
     */
    public ParcelableRect(Parcel parcel) {
        int left = parcel.readInt();
        int top = parcel.readInt();
        int right = parcel.readInt();
        int bottom = parcel.readInt();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParcelableRect)) {
            return false;
        }
        ParcelableRect parcelableRect = (ParcelableRect) obj;
        return this.left == parcelableRect.left && this.top == parcelableRect.top && this.bottom == parcelableRect.bottom && this.right == parcelableRect.right;
    }

    @Override
    public final int hashCode() {
        // The hash order differs from the field order, but it uses the same four values that
        // equals compares, so equal rects hash alike.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.bottom), Integer.valueOf(this.left), Integer.valueOf(this.top), Integer.valueOf(this.right)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.left);
        parcel.writeInt(this.top);
        parcel.writeInt(this.right);
        parcel.writeInt(this.bottom);
    }
}
