/*
 * Turns Wi-Fi on if it is off, then requests a scan; params are ignored and no result is checked.
 */
package unnamed;

public class WifiScanFix extends FixAction{
	@Override
	protected void performFix(String params) {
		if(!SystemServices.wifiManager.isWifiEnabled()){
			SystemServices.wifiManager.setWifiEnabled(true);
		}
		SystemServices.wifiManager.startScan();
	}
}
