/*
 * Runs a scripted fix: three shell commands given by the server's script request (pre-action,
 * action and post-action), one after the other through the agent's shell runner. Empty steps are
 * skipped; each step's output is logged. A step that cannot be run or exits non-zero clears the
 * enabled flag, so the fix is reported as failed.
 */
package unnamed;

public class ScriptFix extends FixAction {
	private String[] steps = new String[0];

	/**
	 * Sets the commands to run, in the order pre, action, post; the action is also the value that
	 * the outcome report shows.
	 */
	public void setActions(String pre, String action, String post) {
		steps = new String[] { pre, action, post };
		setValue(action);
	}

	@Override
	protected void performFix(String params) {
		for (String step : steps) {
			if (step == null || step.trim().length() == 0) {
				continue;
			}
			if (AgentState.getInstance().getShell().runForStatus(step) != 0) {
				setEnabled(false);
			}
		}
	}
}
