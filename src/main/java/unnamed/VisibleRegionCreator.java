/*
 * Writes VisibleRegion into a header-framed Parcel object. t() is field 1, and the five parcelable
 * fields g, h, i, j and b are nested under ids 2 to 6 with the caller's flags.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.model.VisibleRegion;

public class VisibleRegionCreator
{
  public static void writeToParcel(VisibleRegion region, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, region.t());
    ParcelWriter.writeParcelable(parcel, 2, region.g, flags, false);
    ParcelWriter.writeParcelable(parcel, 3, region.h, flags, false);
    ParcelWriter.writeParcelable(parcel, 4, region.i, flags, false);
    ParcelWriter.writeParcelable(parcel, 5, region.j, flags, false);
    ParcelWriter.writeParcelable(parcel, 6, region.b, flags, false);
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
