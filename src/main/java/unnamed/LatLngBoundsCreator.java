/*
 * Writes LatLngBounds into a header-framed Parcel object: field 1 holds t(), and fields 2 and 3
 * hold the two corner parcelables d and e.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLngBounds;

public class LatLngBoundsCreator
{
  public static void writeToParcel(LatLngBounds bounds, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, bounds.t());
    ParcelWriter.writeParcelable(parcel, 2, bounds.d, flags, false);
    ParcelWriter.writeParcelable(parcel, 3, bounds.e, flags, false);
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
