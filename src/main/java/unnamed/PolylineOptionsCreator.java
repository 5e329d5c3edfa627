/*
 * Writes PolylineOptions into a header-framed Parcel object. Field 2 is the typed point list,
 * followed by width, colour, other values and visibility under ids 3 to 7.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.model.PolylineOptions;

public class PolylineOptionsCreator
{
  public static void writeToParcel(PolylineOptions options, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, options.t());
    ParcelWriter.writeTypedList(parcel, 2, options.l(), false);
    ParcelWriter.write(parcel, 3, options.getWidth());
    ParcelWriter.writeInt(parcel, 4, options.getColor());
    ParcelWriter.write(parcel, 5, options.c());
    ParcelWriter.write(parcel, 6, options.isVisible());
    ParcelWriter.write(parcel, 7, options.an());
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
