/*
 * The device's identity as the profile upload reports it: the device id and the prime account
 * that ProfileManager keeps in AgentState.
 */
package unnamed;

public interface AccountInfo {
	String getDeviceId();

	String getAccountId();

	String getAccountType();
}
