/*
 * Receiving side of the tile-provider Binder interface. asInterface turns an IBinder into a
 * TileProviderDelegate, and onTransact unpacks incoming calls into getTile, which subclasses
 * implement. Replies are built in the format TileProviderDelegateProxy reads.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public abstract class TileProviderDelegateStub
  extends Binder
  implements TileProviderDelegate
{
  /**
   * Registers this stub as the local interface of its binder, so asInterface in the same process
   * returns it without a proxy.
   */
  public TileProviderDelegateStub()
  {
    attachInterface(this, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
  }

  /**
   * A null binder gives null. A binder in the same process that already holds a local
   * TileProviderDelegate is returned as is, so calls skip marshalling. Any other binder is wrapped
   * in a proxy that sends transactions.
   */
  public static TileProviderDelegate asInterface(IBinder binder)
  {
    TileProviderDelegate delegate;
    if (binder == null) {
      delegate = null;
    } else {
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      delegate = localInterface != null && localInterface instanceof TileProviderDelegate
          ? (TileProviderDelegate) localInterface
          : new TileProviderDelegateProxy(binder);
    }
    return delegate;
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    case IBinder.FIRST_CALL_TRANSACTION: 
      data.enforceInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      // Arguments are read as x, y, zoom, the same order the proxy writes them; enforceInterface
      // first checks that the caller wrote the matching interface token.
      Tile tile = getTile(data.readInt(), data.readInt(), data.readInt());
      // The reply starts with the no-exception marker, then 1 followed by the tile, or 0 when
      // getTile returned null.
      reply.writeNoException();
      if (tile != null)
      {
        reply.writeInt(1);
        tile.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        return true;
      }
      reply.writeInt(0);
      return true;
    // interface descriptor query
    case IBinder.INTERFACE_TRANSACTION: 
      reply.writeString("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      return true;
    default: 
      // Codes this stub does not handle go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
  }
}
