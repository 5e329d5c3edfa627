/*
 * Client-side proxy that forwards getTile across a Binder to a remote TileProviderDelegate and
 * rebuilds the Tile from the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

class TileProviderDelegateProxy
  implements TileProviderDelegate
{
  private IBinder remote;
  
  TileProviderDelegateProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  public IBinder asBinder()
  {
    return remote;
  }
  
  /**
   * Writes the interface token and x, y, zoom in that order, then sends transaction code 1 and
   * waits for the reply. readException rethrows a failure reported by the remote side. A leading
   * int of 0 means no tile and returns null. Both parcels are recycled in finally, even when the
   * call throws.
   */
  public Tile getTile(int x, int y, int zoom)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      data.writeInt(x);
      data.writeInt(y);
      data.writeInt(zoom);
      remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0 ? Tile.a.a(reply) : null;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
