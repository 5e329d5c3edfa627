/*
 * Passes params, parsed as an int, straight to setRingerMode without checking the result.
 */
package unnamed;

public class RingerModeFix extends FixAction{
	@Override
	protected void performFix(String params) {
        SystemServices.audioManager.setRingerMode(Integer.parseInt(params));
	}
}
