/*
 * Converts TileOverlayOptions to and from a Parcel in a field-tagged layout. writeToParcel stores
 * four numbered fields between beginObjectHeader and finishObjectHeader, and readFromParcel turns
 * the same numbers back into constructor arguments. The numbers on both sides must stay paired, so
 * field 4, written from c(), is what the reader receives as zIndex.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.TileOverlayOptions;

public class TileOverlayOptionsParcelableCreator implements Parcelable.Creator
{
    public static void writeToParcel(TileOverlayOptions options, Parcel parcel, int flags)
    {
        // beginObjectHeader returns the position that finishObjectHeader needs to record the
        // object's size, so every field write must sit between these two calls.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, options.t());
        ParcelWriter.write(parcel, 2, options.getTileProviderBinder(), false);
        ParcelWriter.write(parcel, 3, options.isVisible());
        ParcelWriter.write(parcel, 4, options.c());
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public TileOverlayOptions readFromParcel(Parcel parcel)
    {
        float zIndex = 0.0F;
        boolean visible = false;
        IBinder binder = null;
        // Fields may arrive in any order or be missing, and a missing field keeps its default from
        // above: a parcel holding only fields 1 and 3 yields a null binder and a zIndex of 0.0.
        int end = ParcelReader.readObjectEnd(parcel);
        int versionCode = 0;

        while (true)
        {
            while (parcel.dataPosition() < end)
            {
                int header = ParcelReader.readHeader(parcel);

                switch (ParcelReader.getFieldId(header))
                {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;

                case 2:
                    binder = ParcelReader.readBinder(parcel, header);
                    break;

                case 3:
                    visible = ParcelReader.readBoolean(parcel, header);
                    break;

                case 4:
                    zIndex = ParcelReader.readFloat(parcel, header);
                    break;

                default:
                    // Unknown ids are skipped rather than rejected, so a parcel carrying extra
                    // fields can still be read.
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }

            // Ending past end means a field claimed more bytes than the object declared.
            if (parcel.dataPosition() != end)
            {
                throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
            }
            else
            {
                return new TileOverlayOptions(versionCode, binder, visible, zIndex);
            }
        }
    }

    public TileOverlayOptions[] createArray(int size)
    {
        return new TileOverlayOptions[size];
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
