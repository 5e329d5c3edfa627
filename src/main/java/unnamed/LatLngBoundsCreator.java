/*
 * Writes LatLngBounds into a header-framed Parcel object: field 1 holds t(), and fields 2 and 3
 * hold the two corner parcelables d and e. As LatLngBounds.a it also reads the frame back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class LatLngBoundsCreator
  implements Parcelable.Creator<LatLngBounds>
{
  public static void writeToParcel(LatLngBounds bounds, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, bounds.t());
    ParcelWriter.writeParcelable(parcel, 2, bounds.d, flags, false);
    ParcelWriter.writeParcelable(parcel, 3, bounds.e, flags, false);
    ParcelWriter.finishObjectHeader(parcel, header);
  }

  public LatLngBounds createFromParcel(Parcel parcel)
  {
    int end = ParcelReader.readObjectEnd(parcel);
    int versionCode = 0;
    LatLng southWest = null;
    LatLng northEast = null;
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header))
      {
      case 1:
        versionCode = ParcelReader.readInt(parcel, header);
        break;
      case 2:
        southWest = ParcelReader.createParcelable(parcel, header, LatLng.a);
        break;
      case 3:
        northEast = ParcelReader.createParcelable(parcel, header, LatLng.a);
        break;
      default:
        ParcelReader.skipUnknownField(parcel, header);
      }
    }
    if (parcel.dataPosition() != end) {
      throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
    }
    return new LatLngBounds(versionCode, southWest, northEast);
  }

  public LatLngBounds[] newArray(int size)
  {
    return new LatLngBounds[size];
  }
}
