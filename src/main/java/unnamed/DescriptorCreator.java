/*
 * Writes and reads an eb object as a header-framed Parcel object. writeToParcel stores
 * description, t(), two typed lists and a boolean under ids 1, 1000, 2, 3 and 4. createFromParcel
 * scans fields by id until the frame's end, so write order does not matter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ag;
import com.google.android.gms.internal.eb;

import java.util.ArrayList;

public class DescriptorCreator
  implements Parcelable.Creator<eb>
{
  public static void writeToParcel(eb item, Parcel parcel, int flags)
  {
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.write(parcel, 1, item.getDescription(), false);
    ParcelWriter.writeInt(parcel, 1000, item.t());
    ParcelWriter.writeTypedList(parcel, 2, item.j(), false);
    ParcelWriter.writeTypedList(parcel, 3, item.k(), false);
    ParcelWriter.write(parcel, 4, item.ah());
    ParcelWriter.finishObjectHeader(parcel, header);
  }
  
  /**
   * Reads headers until the frame end returned by readObjectEnd. Each value is picked out
   * by field id, and unknown ids are skipped, so newer writers stay readable. A missing field
   * keeps its default: null for the string and lists, 0 for the version, false for the flag.
   */
  public eb createFromParcel(Parcel parcel)
  {
    boolean flag = false;
    ArrayList secondList = null;
    int end = ParcelReader.readObjectEnd(parcel);
    ArrayList firstList = null;
    String description = null;
    int versionCode = 0;
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header))
      {
      default: 
        ParcelReader.skipUnknownField(parcel, header);
        break;
      case 1: 
        description = ParcelReader.readString(parcel, header);
        break;
      case 2: 
        firstList = ParcelReader.createTypedList(parcel, header, ag.a);
        break;
      case 3: 
        secondList = ParcelReader.createTypedList(parcel, header, ag.a);
        break;
      case 4: 
        flag = ParcelReader.readBoolean(parcel, header);
        break;
      case 1000: 
        versionCode = ParcelReader.readInt(parcel, header);
      }
    }
    // Stopping anywhere but exactly at the frame end means a field ran past the declared size, and
    // the read is rejected with ParcelOverreadException.
    if (parcel.dataPosition() != end) {
      throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
    }
    return new eb(versionCode, description, firstList, secondList, flag);
  }
  
  /**
   * Required by Parcelable.Creator; returns an array of the given size with every slot null.
   */
  public eb[] newArray(int size)
  {
    return new eb[size];
  }
}
