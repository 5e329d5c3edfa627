/*
 * Writes TileOverlayOptions into a header-framed Parcel object under ids 1 to 4. These are t(),
 * the value from getTileProviderBinder(), visibility and c(), all written between the opening and
 * closing header calls.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.model.TileOverlayOptions;

public class TileOverlayOptionsCreator
{
  public static void writeToParcel(TileOverlayOptions options, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, options.t());
    ParcelWriter.write(parcel, 2, options.getTileProviderBinder(), false);
    ParcelWriter.write(parcel, 3, options.isVisible());
    ParcelWriter.write(parcel, 4, options.c());
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
