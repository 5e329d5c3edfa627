/*
 * Binder interface for one remote call that returns the map tile at x, y and zoom, or null; the
 * call can fail with RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public interface TileProviderDelegate
  extends IInterface
{
  Tile getTile(int x, int y, int zoom)
    throws RemoteException;
}
