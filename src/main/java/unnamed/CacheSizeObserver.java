/*
 * Takes package size stats and writes the data and cache sizes, in kilobytes, into the JSON object
 * given at construction. Any exception is logged and not thrown.
 */
package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import org.json.JSONObject;

final class CacheSizeObserver extends IPackageStatsObserver.Stub {
	private final JSONObject storage;

	CacheSizeObserver(JSONObject storage) {
		this.storage = storage;
	}

	@Override
	public void onGetStatsCompleted(PackageStats stats, boolean status) {
		Logger.d("CCUtil", "trying to get cache and data storage for this package");

		float data, cache;

		try {

			// From API 14 on, the external data and cache sizes are added to the internal ones;
			// below that, only the internal sizes count. Dividing by 1024 gives KB, so 2048 bytes
			// becomes 2.0.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				data = (stats.dataSize / 1024.0f)
						+ (stats.externalDataSize / 1024.0f);
				cache = (stats.cacheSize / 1024.0f)
						+ (stats.externalCacheSize / 1024.0f);
			} else {
				data = stats.dataSize / 1024.0f;
				cache = stats.cacheSize / 1024.0f;
			}

			storage.put("app_data_storage", data);
			storage.put("app_cache_storage", cache);

			Logger.d("CCUtil", "data size:" + data);
			Logger.d("CCUtil", "cache size:" + cache);

			AgentState.getInstance().setPackageSizeReady(true);
		} catch (Exception e) {
			Logger.logException("CCUtil", e);
		}

	}

}
