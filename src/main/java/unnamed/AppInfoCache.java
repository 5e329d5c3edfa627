/*
 * Snapshot of the installed applications and running processes, taken once at construction; the
 * processes are also indexed by process name in a private map. Nothing refreshes it later, so
 * current data needs a new instance.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.List;

public class AppInfoCache {
    public List<ApplicationInfo> appInfo;
    public List filteredApps = null;
    private HashMap<String, RunningAppProcessInfo> procMap = new HashMap<>();
    PackageManager pm;
    public List<RunningAppProcessInfo> procInfo;

    public AppInfoCache(Context c) {
        this.pm = c.getApplicationContext().getPackageManager();
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        this.appInfo = this.pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        this.procInfo = am.getRunningAppProcesses();
        // When two processes share a name, the later entry replaces the earlier one.
        for (RunningAppProcessInfo rpi : this.procInfo) {
            this.procMap.put(rpi.processName, rpi);
        }
    }
}
