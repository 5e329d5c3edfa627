/*
 * Writes the field-tagged Parcel layout that the map creators use. Every field starts with a header
 * int whose low 16 bits are the field id. A fixed field (int, float, boolean, double) puts its size
 * in the high 16 bits; a variable field (string, binder, bytes, parcelable, list) sets them to
 * 0xFFFF and follows with a size int that is patched once the value is written. An object is a
 * variable field under the id 0x4F45, opened by beginObjectHeader and closed by finishObjectHeader.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelWriter {

	/** Field id of an object frame. */
	static final int OBJECT_HEADER = 0x4F45;

	private ParcelWriter() {
	}

	/** Opens an object frame and returns the payload start that finishObjectHeader needs. */
	public static int beginObjectHeader(Parcel parcel) {
		return beginVariable(parcel, OBJECT_HEADER);
	}

	/** Closes the frame opened at start by writing its payload size before it. */
	public static void finishObjectHeader(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	public static void writeInt(Parcel parcel, int id, int value) {
		parcel.writeInt((4 << 16) | id);
		parcel.writeInt(value);
	}

	public static void write(Parcel parcel, int id, float value) {
		parcel.writeInt((4 << 16) | id);
		parcel.writeFloat(value);
	}

	public static void write(Parcel parcel, int id, boolean value) {
		parcel.writeInt((4 << 16) | id);
		parcel.writeInt(value ? 1 : 0);
	}

	public static void write(Parcel parcel, int id, double value) {
		parcel.writeInt((8 << 16) | id);
		parcel.writeDouble(value);
	}

	public static void write(Parcel parcel, int id, String value, boolean writeNull) {
		if (value == null) {
			writeNull(parcel, id, writeNull);
			return;
		}
		int start = beginVariable(parcel, id);
		parcel.writeString(value);
		finishObjectHeader(parcel, start);
	}

	public static void write(Parcel parcel, int id, IBinder value, boolean writeNull) {
		if (value == null) {
			writeNull(parcel, id, writeNull);
			return;
		}
		int start = beginVariable(parcel, id);
		parcel.writeStrongBinder(value);
		finishObjectHeader(parcel, start);
	}

	public static void write(Parcel parcel, int id, byte[] value, boolean writeNull) {
		if (value == null) {
			writeNull(parcel, id, writeNull);
			return;
		}
		int start = beginVariable(parcel, id);
		parcel.writeByteArray(value);
		finishObjectHeader(parcel, start);
	}

	public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
		if (value == null) {
			writeNull(parcel, id, writeNull);
			return;
		}
		int start = beginVariable(parcel, id);
		value.writeToParcel(parcel, flags);
		finishObjectHeader(parcel, start);
	}

	public static <T extends Parcelable> void writeTypedList(Parcel parcel, int id, List<T> value, boolean writeNull) {
		if (value == null) {
			writeNull(parcel, id, writeNull);
			return;
		}
		int start = beginVariable(parcel, id);
		parcel.writeTypedList(value);
		finishObjectHeader(parcel, start);
	}

	@SuppressWarnings("rawtypes")
	public static void writeList(Parcel parcel, int id, List value, boolean writeNull) {
		if (value == null) {
			writeNull(parcel, id, writeNull);
			return;
		}
		int start = beginVariable(parcel, id);
		parcel.writeList(value);
		finishObjectHeader(parcel, start);
	}

	private static int beginVariable(Parcel parcel, int id) {
		parcel.writeInt(0xFFFF0000 | id);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/** A null value is left out, or written as an empty field when writeNull is set. */
	private static void writeNull(Parcel parcel, int id, boolean writeNull) {
		if (writeNull) {
			parcel.writeInt(id);
		}
	}
}
