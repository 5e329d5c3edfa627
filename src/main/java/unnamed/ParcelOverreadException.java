/*
 * Thrown when a field-tagged Parcel object is malformed: a wrong object header, a size that runs
 * past the parcel, or a field that reads beyond its object's end. The message ends with the
 * parcel's position and size.
 */
package unnamed;

import android.os.Parcel;

public class ParcelOverreadException extends RuntimeException {

	public ParcelOverreadException(String message, Parcel parcel) {
		super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
	}
}
