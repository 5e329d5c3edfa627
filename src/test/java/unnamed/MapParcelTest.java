/*
 * Tests of the map parcel creators: round trips through their readers, unknown and bad fields, and
 * a tile fetched over the tile provider's binder.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.internal.ag;
import com.google.android.gms.internal.eb;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Checks the map parcel creators against frames built by hand with ParcelWriter: each creator's
 * writeToParcel output is rewound and read back by its reader, and hand-made headers test skipping
 * and rejection. The shared parcel is taken once per test instance and recycled after each test,
 * while tests that need a second parcel obtain and free their own. Malformed frames go through
 * expectOverread, which rewinds, reads, demands ParcelOverreadException and recycles the parcel it
 * was given. The last test calls a tile provider both directly and through
 * TileProviderDelegateProxy, so Tile values and nulls are carried across a binder transaction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapParcelTest {

	private final Parcel parcel = Parcel.obtain();

	@After
	public void recycle() {
		parcel.recycle();
	}

	@Test
	public void tileOverlayOptionsRoundTripAndUnknownFieldSkipped() {
		Binder provider = new Binder();
		// Writing starts at position 0, so the reader must be rewound to 0 before it sees the
		// object header.
		TileOverlayOptionsParcelableCreator.writeToParcel(new TileOverlayOptions(7, provider, true, 2.5f), parcel, 0);
		parcel.setDataPosition(0);
		// The four constructor values, including the very same Binder instance, come back through
		// the accessors below.
		TileOverlayOptions read = new TileOverlayOptionsParcelableCreator().readFromParcel(parcel);
		assertEquals(7, read.t());
		assertSame(provider, read.getTileProviderBinder());
		assertTrue(read.isVisible());
		assertEquals(2.5f, read.c(), 0f);
		// The reader must consume exactly the bytes written, leaving none behind for the next
		// object in a parcel.
		assertEquals(parcel.dataSize(), parcel.dataPosition());

		Parcel extra = Parcel.obtain();
		// The object is built by hand: field id 99 is one the reader does not know, and it comes
		// before field 4.
		int start = ParcelWriter.beginObjectHeader(extra);
		ParcelWriter.writeInt(extra, 99, 12345);
		ParcelWriter.write(extra, 4, 1.5f);
		// finishObjectHeader patches the object's size from start, so both fields lie inside the
		// declared frame.
		ParcelWriter.finishObjectHeader(extra, start);
		extra.setDataPosition(0);
		// The generic Parcelable entry point is used here, so its result needs a cast. The reader
		// skips id 99 by its length and still finds field 4.
		read = (TileOverlayOptions) new TileOverlayOptionsParcelableCreator().createFromParcel(extra);
		assertEquals(1.5f, read.c(), 0f);
		// No binder field was written, so the binder accessor reads null instead of failing.
		assertNull(read.getTileProviderBinder());
		extra.recycle();
	}

	@Test
	public void visibleRegionRoundTripWithNestedCorners() {
		// The bounds carry two nested LatLng objects, so each must be framed and read inside the
		// outer object.
		LatLngBounds bounds = new LatLngBounds(1, new LatLng(1, 10.5, 20.25), new LatLng(1, 11.5, 21.25));
		VisibleRegion region = new VisibleRegion(3, new LatLng(1, 1, 2), new LatLng(1, 3, 4), new LatLng(1, 5, 6),
				null, bounds);
		VisibleRegionCreator.writeToParcel(region, parcel, 0);
		parcel.setDataPosition(0);
		VisibleRegion read = new VisibleRegionCreator().readFromParcel(parcel);
		assertEquals(3, read.t());
		assertEquals(3, read.h.h, 0);
		assertEquals(6, read.i.i, 0);
		assertNull(read.j);
		assertEquals(21.25, read.b.e.i, 0);
		// Values from both the plain corners and the bounds' nested corners match what went in,
		// showing each nested frame ended where the next began.
		assertEquals(10.5, read.b.d.h, 0);
	}

	@Test
	public void descriptorRoundTripWithTypedLists() {
		ArrayList<ag> first = new ArrayList<ag>(Arrays.asList(new ag(), new ag()));
		// One list holds two entries and the other is empty, so both a filled typed list and a
		// zero-length one are read back.
		DescriptorCreator.writeToParcel(new eb(5, "region", first, new ArrayList<ag>(), true), parcel, 0);
		parcel.setDataPosition(0);
		eb read = new DescriptorCreator().createFromParcel(parcel);
		assertEquals(5, read.t());
		assertEquals("region", read.getDescription());
		assertEquals(2, read.j().size());
		assertEquals(0, read.k().size());
		assertTrue(read.ah());
	}

	@Test
	public void badFramesRaiseOverread() {
		// A field that runs past its object's declared end.
		int start = ParcelWriter.beginObjectHeader(parcel);
		// The size word sits four bytes before start, and it is overwritten here with 4, which is
		// smaller than the field just written.
		ParcelWriter.writeInt(parcel, 1, 1);
		parcel.setDataPosition(start - 4);
		parcel.writeInt(4);
		// Moving back to the end makes the next write append after the existing bytes instead of
		// overwriting them.
		parcel.setDataPosition(parcel.dataSize());
		// This float lies wholly past the shrunken frame, so reading it must raise an overread and
		// not return a value.
		ParcelWriter.write(parcel, 4, 1f);
		expectOverread(parcel);

		// A foreign frame: wrong magic.
		Parcel foreign = Parcel.obtain();
		foreign.writeInt(0xFFFF0000 | 0x1234);
		// Only a header and a zero size are written, so the frame is rejected on its header before
		// any field is read.
		foreign.writeInt(0);
		expectOverread(foreign);

		// A size beyond the parcel's data.
		Parcel truncated = Parcel.obtain();
		TileOverlayOptionsParcelableCreator.writeToParcel(new TileOverlayOptions(1, null, false, 0f), truncated, 0);
		// Dropping the last four bytes leaves the declared object size longer than the data that
		// remains.
		truncated.setDataSize(truncated.dataSize() - 4);
		expectOverread(truncated);
	}

	/**
	 * The parcel is recycled in finally, so each parcel passed here is used up and must not be
	 * read again.
	 */
	private static void expectOverread(Parcel parcel) {
		parcel.setDataPosition(0);
		try {
			new TileOverlayOptionsParcelableCreator().readFromParcel(parcel);
			fail("expected ParcelOverreadException");
		} catch (ParcelOverreadException expected) {
		} finally {
			parcel.recycle();
		}
	}

	@Test
	public void tileFetchedThroughTheBinderAndNullPassedThrough() throws Exception {
		TileProviderDelegateStub provider = new TileProviderDelegateStub() {
			@Override
			public Tile getTile(int x, int y, int zoom) {
				// Width is x·256 and height y·256, and the bytes echo the arguments, so (1, 2, 3)
				// gives 256 by 512 with data {1, 2, 3}. Any zoom above 10 returns null.
				return zoom > 10 ? null : new Tile(x * 256, y * 256, new byte[] { (byte) x, (byte) y, (byte) zoom });
			}
		};
		// For a local stub, asInterface hands back the object itself and adds no proxy.
		assertSame(provider, TileProviderDelegateStub.asInterface(provider));
		Tile local = TileProviderDelegateStub.asInterface(provider).getTile(1, 2, 3);
		assertEquals(512, local.height);

		// Across the binder's transaction path, as another process would call it.
		TileProviderDelegate remote = new TileProviderDelegateProxy(provider);
		Tile tile = remote.getTile(1, 2, 3);
		assertEquals(256, tile.width);
		assertEquals(512, tile.height);
		assertArrayEquals(new byte[] { 1, 2, 3 }, tile.data);
		// Zoom 11 exceeds 10, so the provider returns null and the proxy must return null too, not
		// an empty Tile.
		assertNull(remote.getTile(1, 2, 11));
		// A null binder gives a null interface and not an exception.
		assertNull(TileProviderDelegateStub.asInterface(null));
	}
}
