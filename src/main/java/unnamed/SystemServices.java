/*
 * Holds static references to the system managers that fix helpers use, plus small helpers for
 * package checks, key=value parameter parsing and reading an int from a content URI. init must run
 * before the fields are read. FixParser calls it at the start of every parse, replacing the
 * earlier references.
 */
package unnamed;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.HashMap;

@SuppressLint("NewApi")
public class SystemServices {
    protected static WifiManager wifiManager;
    protected static BluetoothAdapter bluetoothAdapter;
    protected static TelephonyManager telephonyManager;
    protected static ConnectivityManager connectivityManager;
    protected static PackageManager packageManager;
    protected static AccountManager accountManager;
    protected static ActivityManager activityManager;
    protected static AudioManager audioManager;

    public static void init(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Unlike the others, this comes from the default adapter, which is null on devices without
        // Bluetooth.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        packageManager = context.getPackageManager();
        accountManager = AccountManager.get(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Reports installation by whether getPackageInfo succeeds; only NameNotFoundException maps to
     * false.
     */
    public static boolean isPackageInstalled(String packagename) {
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Turns "a=1|b=2" into {a=1, b=2}. Pieces without "=" are skipped, a value keeps any further
     * "=", and a repeated key keeps its last value.
     */
    static HashMap parseParams(String action) {
        String[] parts = action.split("\\|");
        HashMap paramsMap = new HashMap();

        for (String param : parts) {
            String[] entry = param.split("=", 2);
            if (entry.length < 2) {
                continue;
            }
            paramsMap.put(entry[0], entry[1]);
        }

        return paramsMap;
    }

    /**
     * Reads columnName from the first row of the URI's query. Returns -1 when the cursor is null
     * or empty or any step throws, and always closes the cursor.
     */
    static int queryIntColumn(Context context, String uri, String columnName) {
        Cursor cursor = null;
        int result = -1;

        try {
            cursor = context.getContentResolver().query(Uri.parse(uri), null, null, null, null);

            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(columnName);
                result = cursor.getInt(columnIndex);
            }

        } catch (Exception e) {
            Logger.e("Fixes", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

}
