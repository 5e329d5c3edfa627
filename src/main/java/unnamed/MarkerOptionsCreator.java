/*
 * Writes MarkerOptions into a header-framed Parcel object under field ids 1 to 9. The position is
 * written as a nested parcelable, followed by the title, other values and visibility. The frame
 * must be closed with the header returned at the start.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerOptionsCreator
{
  public static void writeToParcel(MarkerOptions options, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, options.t());
    ParcelWriter.writeParcelable(parcel, 2, options.c(), flags, false);
    ParcelWriter.write(parcel, 3, options.getTitle(), false);
    ParcelWriter.write(parcel, 4, options.aD(), false);
    ParcelWriter.write(parcel, 5, options.b(), false);
    ParcelWriter.write(parcel, 6, options.e());
    ParcelWriter.write(parcel, 7, options.f());
    ParcelWriter.write(parcel, 8, options.am());
    ParcelWriter.write(parcel, 9, options.isVisible());
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
