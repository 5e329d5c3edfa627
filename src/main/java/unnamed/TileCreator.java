/*
 * Writes a Tile into a header-framed Parcel object: t() as field 1, width and height as ints, and
 * the data bytes under field 4. a(Parcel) reads the same frame back; Tile.a is this reader.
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

  /**
   * Reads a Tile frame field by field, skipping unknown ids; a frame that overruns its size is
   * rejected with ParcelOverreadException.
   */
  public Tile a(Parcel parcel)
  {
    int end = ParcelReader.readObjectEnd(parcel);
    int versionCode = 0;
    int width = 0;
    int height = 0;
    byte[] data = null;
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header))
      {
      case 1:
        versionCode = ParcelReader.readInt(parcel, header);
        break;
      case 2:
        width = ParcelReader.readInt(parcel, header);
        break;
      case 3:
        height = ParcelReader.readInt(parcel, header);
        break;
      case 4:
        data = ParcelReader.createByteArray(parcel, header);
        break;
      default:
        ParcelReader.skipUnknownField(parcel, header);
      }
    }
    if (parcel.dataPosition() != end) {
      throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
    }
    return new Tile(versionCode, width, height, data);
  }
}
