/*
 * Writes GroundOverlayOptions into a Parcel as one header-framed object. beginObjectHeader opens
 * the frame, each value is written under a numeric field id from 1 to 12, and finishObjectHeader
 * closes it with the returned header position. The ids must match whatever reads the parcel back.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.model.GroundOverlayOptions;

public class GroundOverlayOptionsCreator
{
  public static void writeToParcel(GroundOverlayOptions options, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, options.t());
    ParcelWriter.write(parcel, 2, options.a(), false);
    ParcelWriter.writeParcelable(parcel, 3, options.b(), flags, false);
    ParcelWriter.write(parcel, 4, options.getWidth());
    ParcelWriter.write(parcel, 5, options.getHeight());
    ParcelWriter.writeParcelable(parcel, 6, options.getBounds(), flags, false);
    ParcelWriter.write(parcel, 7, options.getBearing());
    ParcelWriter.write(parcel, 8, options.c());
    ParcelWriter.write(parcel, 9, options.isVisible());
    ParcelWriter.write(parcel, 10, options.d());
    ParcelWriter.write(parcel, 11, options.e());
    ParcelWriter.write(parcel, 12, options.f());
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
