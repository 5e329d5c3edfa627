/*
 * Shared placeholder tile with width and height -1 and no data.
 */
package unnamed;

import com.google.android.gms.maps.model.Tile;

public interface TileConstants
{
    Tile EMPTY_TILE = new Tile(-1, -1, null);
}
