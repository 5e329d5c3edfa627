/*
 * Writes a Tile into a header-framed Parcel object: t() as field 1, width and height as ints, and
 * the data bytes under field 4.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;

public class TileCreator
{
  public static void writeToParcel(Tile tile, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, tile.t());
    ParcelWriter.writeInt(parcel, 2, tile.width);
    ParcelWriter.writeInt(parcel, 3, tile.height);
    ParcelWriter.write(parcel, 4, tile.data, false);
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
