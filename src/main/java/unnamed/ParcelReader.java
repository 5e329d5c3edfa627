/*
 * Reads the field-tagged Parcel layout that ParcelWriter writes. A reader takes the frame's end
 * from readObjectEnd, then reads a header per field, picks the value by getFieldId, and skips ids
 * it does not know. Sizes that do not fit the field or the parcel raise ParcelOverreadException.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelReader {

	private ParcelReader() {
	}

	/** Reads an object header and returns the position where the object ends. */
	public static int readObjectEnd(Parcel parcel) {
		int header = readHeader(parcel);
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (getFieldId(header) != ParcelWriter.OBJECT_HEADER) {
			throw new ParcelOverreadException("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
		}
		int end = start + size;
		if (end < start || end > parcel.dataSize()) {
			throw new ParcelOverreadException("Size read is invalid start=" + start + " end=" + end, parcel);
		}
		return end;
	}

	public static int readHeader(Parcel parcel) {
		return parcel.readInt();
	}

	public static int getFieldId(int header) {
		return header & 0xFFFF;
	}

	static int readSize(Parcel parcel, int header) {
		return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : parcel.readInt();
	}

	public static int readInt(Parcel parcel, int header) {
		checkSize(parcel, header, 4);
		return parcel.readInt();
	}

	public static boolean readBoolean(Parcel parcel, int header) {
		checkSize(parcel, header, 4);
		return parcel.readInt() != 0;
	}

	public static float readFloat(Parcel parcel, int header) {
		checkSize(parcel, header, 4);
		return parcel.readFloat();
	}

	public static double readDouble(Parcel parcel, int header) {
		checkSize(parcel, header, 8);
		return parcel.readDouble();
	}

	public static String readString(Parcel parcel, int header) {
		int end = variableEnd(parcel, header);
		if (end < 0) {
			return null;
		}
		String value = parcel.readString();
		parcel.setDataPosition(end);
		return value;
	}

	public static IBinder readBinder(Parcel parcel, int header) {
		int end = variableEnd(parcel, header);
		if (end < 0) {
			return null;
		}
		IBinder value = parcel.readStrongBinder();
		parcel.setDataPosition(end);
		return value;
	}

	public static byte[] createByteArray(Parcel parcel, int header) {
		int end = variableEnd(parcel, header);
		if (end < 0) {
			return null;
		}
		byte[] value = parcel.createByteArray();
		parcel.setDataPosition(end);
		return value;
	}

	public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
		int end = variableEnd(parcel, header);
		if (end < 0) {
			return null;
		}
		T value = creator.createFromParcel(parcel);
		parcel.setDataPosition(end);
		return value;
	}

	public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
		int end = variableEnd(parcel, header);
		if (end < 0) {
			return null;
		}
		ArrayList<T> value = parcel.createTypedArrayList(creator);
		parcel.setDataPosition(end);
		return value;
	}

	public static void skipUnknownField(Parcel parcel, int header) {
		int size = readSize(parcel, header);
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	private static void checkSize(Parcel parcel, int header, int expected) {
		int size = readSize(parcel, header);
		if (size != expected) {
			throw new ParcelOverreadException("Expected size " + expected + " got " + size, parcel);
		}
	}

	/** Reads a variable field's size; returns where its value ends, or -1 for an empty field. */
	private static int variableEnd(Parcel parcel, int header) {
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		return size == 0 ? -1 : start + size;
	}
}
