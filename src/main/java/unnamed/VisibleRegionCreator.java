/*
 * Parcels a VisibleRegion as six numbered fields: a version int, four LatLng values in fields 2 to
 * 5, and a LatLngBounds in field 6. readFromParcel accepts the fields in any order and keeps null
 * or zero for any that are missing. It passes them to the constructor in field order, so the
 * writer's g, h, i, j, b order must stay matched with the reader's first to fourth corner and
 * bounds.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class VisibleRegionCreator implements Parcelable.Creator
{
    public static void writeToParcel(VisibleRegion region, Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, region.t());
        // Each nested object is written with the caller's flags and rebuilt by readFromParcel
        // through the creator passed to createParcelable.
        ParcelWriter.writeParcelable(parcel, 2, region.g, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, region.h, flags, false);
        ParcelWriter.writeParcelable(parcel, 4, region.i, flags, false);
        ParcelWriter.writeParcelable(parcel, 5, region.j, flags, false);
        ParcelWriter.writeParcelable(parcel, 6, region.b, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public VisibleRegion readFromParcel(Parcel parcel)
    {
        int end = ParcelReader.readObjectEnd(parcel);
        int versionCode = 0;
        LatLng fourthCorner = null;
        LatLng thirdCorner = null;
        LatLng secondCorner = null;
        LatLng firstCorner = null;
        LatLngBounds bounds = null;

        // A parcel holding only fields 1 and 6, for example, builds a region whose four corners
        // are all null.
        while (parcel.dataPosition() < end)
        {
            int header = ParcelReader.readHeader(parcel);

            switch (ParcelReader.getFieldId(header))
            {
            case 1:
                versionCode = ParcelReader.readInt(parcel, header);
                break;

            case 2:
                firstCorner = ParcelReader.createParcelable(parcel, header, LatLng.a);
                break;

            case 3:
                secondCorner = ParcelReader.createParcelable(parcel, header, LatLng.a);
                break;

            case 4:
                thirdCorner = ParcelReader.createParcelable(parcel, header, LatLng.a);
                break;

            case 5:
                fourthCorner = ParcelReader.createParcelable(parcel, header, LatLng.a);
                break;

            case 6:
                bounds = ParcelReader.createParcelable(parcel, header, LatLngBounds.a);
                break;

            default:
                // Skipping unknown ids lets a parcel with additional fields still be read up to
                // end.
                ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // A position past end means a field overran the object's declared size, and this is
        // reported instead of returning partial data.
        if (parcel.dataPosition() != end)
        {
            throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
        }
        else
        {
            return new VisibleRegion(versionCode, firstCorner, secondCorner, thirdCorner, fourthCorner, bounds);
        }
    }

    public VisibleRegion[] createArray(int size)
    {
        return new VisibleRegion[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return this.readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return this.createArray(size);
    }
}
