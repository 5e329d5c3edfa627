/*
 * Writes LatLng into a header-framed Parcel object under field ids 1 to 3: t() followed by the
 * fields h and i.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

public class LatLngCreator
{
  public static void writeToParcel(LatLng latLng, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, latLng.t());
    ParcelWriter.write(parcel, 2, latLng.h);
    ParcelWriter.write(parcel, 3, latLng.i);
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
