/*
 * Parses the action into a state, marks the fix active, and posts a mock-location instructions
 * dialog onto the UI thread.
 */
package unnamed;

public class MockLocationFix extends FixAction {
	@Override
	protected void performFix(String action) {
		int value = Integer.valueOf(action);
		setActive(true);
		getActivity().runOnUiThread(new MockLocationDialog(this, value));
	}
}
