/*
 * Writes PolygonOptions into a header-framed Parcel object. Field 2 is the point list written as a
 * typed list, and field 3 a plain list. Stroke width, two int values, other settings and
 * visibility follow under ids 4 to 9.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.model.PolygonOptions;

public class PolygonOptionsCreator
{
  public static void writeToParcel(PolygonOptions options, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, options.t());
    ParcelWriter.writeTypedList(parcel, 2, options.l(), false);
    ParcelWriter.writeList(parcel, 3, options.k(), false);
    ParcelWriter.write(parcel, 4, options.getStrokeWidth());
    ParcelWriter.writeInt(parcel, 5, options.K());
    ParcelWriter.writeInt(parcel, 6, options.L());
    ParcelWriter.write(parcel, 7, options.c());
    ParcelWriter.write(parcel, 8, options.isVisible());
    ParcelWriter.write(parcel, 9, options.an());
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
