/*
 * Two constants, CRASH_REPORT and NO_REASON, with no fields or methods.
 */
package unnamed;

/**
 * Reason for which the application is being exited.
 */
public enum ExitReason {
	CRASH_REPORT,
	
	NO_REASON;
}
