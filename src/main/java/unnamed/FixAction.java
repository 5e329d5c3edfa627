/*
 * Base of every setting fix: holds its key, value and hint and may own one dialog. Subclasses
 * apply the value through performFix, optionally through performSystemFix in system mode, and
 * re-check the outcome in checkResult. Both applyFix and the default performSystemFix send the
 * stored value to performFix. Enabled and active flags can be read publicly but only subclasses
 * can change them.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

// holds a key, value, hint and an optional dialog

public abstract class FixAction {
	private Activity activity;
	
	private String value;
	private String hint;
	private String key;
	
	/**
	 * Only setDialog writes this field, and it keeps hasDialog matching it.
	 */
	private Dialog dialog; // related dialog. Every helper can handle only
	// one dialog
	
	private boolean enabled = true;
	/**
	 * Starts false; only subclasses can set it through setActive.
	 */
	private boolean active = false;
	
	/**
	 * Tracks whether a dialog is set, not whether it is visible on screen.
	 */
	private boolean hasDialog = false;
	
	protected FixAction() {
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	protected Activity getActivity() {
		return activity;
	}
	
	public final boolean isActive() {
		return active;
	}
	
	protected final void setActive(boolean active) {
		this.active = active;
	}
	
	public void onCreate() {
	}

	// applies the fix for the value text
    protected abstract void performFix(String value);

	public final void applyFix() {
		performFix(value);
	}

	// applies the system-mode variant for the value
	public final void applySystemFix() {
		performSystemFix(value);
	}

	// system-mode variant of the fix. By default just
	// runs the normal fix.
	protected void performSystemFix(String value) {
		applyFix();
	}

	// re-checks the outcome after the fix ran or its screen returned; by default nothing
	public void checkResult() {
	}

	public void destroy() {
	}

	// gets the fix key
	public String getKey() {
		return key;
	}

	// sets the fix key
	public void setKey(String key) {
		this.key = key;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	protected final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// return value
	public String getValue() {
		return value;
	}

	// whether a dialog is currently set
	public boolean hasDialog() {
		return hasDialog;
	}

	// return the current dialog, or null
	public Dialog getDialog() {
		return dialog;
	}

	protected void setDialog(Dialog dialog) {
		// Passing null clears the dialog, so hasDialog then returns false.
		this.hasDialog = dialog != null;
		this.dialog = dialog;
	}

	// hint to help user manually fix the problem
	protected void setHint(String hint) {
		this.hint = hint;
	}

	public String getHint() {
		return hint;
	}
	
}
