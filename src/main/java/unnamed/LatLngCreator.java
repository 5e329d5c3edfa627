/*
 * Writes LatLng into a header-framed Parcel object under field ids 1 to 3: t() followed by the
 * fields h and i. As LatLng.a it also reads the frame back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class LatLngCreator
  implements Parcelable.Creator<LatLng>
{
  public static void writeToParcel(LatLng latLng, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, latLng.t());
    ParcelWriter.write(parcel, 2, latLng.h);
    ParcelWriter.write(parcel, 3, latLng.i);
    ParcelWriter.finishObjectHeader(parcel, header);
  }

  public LatLng createFromParcel(Parcel parcel)
  {
    int end = ParcelReader.readObjectEnd(parcel);
    int versionCode = 0;
    double latitude = 0;
    double longitude = 0;
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header))
      {
      case 1:
        versionCode = ParcelReader.readInt(parcel, header);
        break;
      case 2:
        latitude = ParcelReader.readDouble(parcel, header);
        break;
      case 3:
        longitude = ParcelReader.readDouble(parcel, header);
        break;
      default:
        ParcelReader.skipUnknownField(parcel, header);
      }
    }
    if (parcel.dataPosition() != end) {
      throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
    }
    return new LatLng(versionCode, latitude, longitude);
  }

  public LatLng[] newArray(int size)
  {
    return new LatLng[size];
  }
}
