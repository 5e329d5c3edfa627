/*
 * The NetworkException every CcClient call throws, and the one the profile send flow raises for an
 * invalid or empty answer. Callers that catch only this type around a server call rely on it.
 */
package unnamed;

public class ProfileException extends NetworkException {

	private static final long serialVersionUID = 1L;

	public ProfileException(String message, Throwable cause, ConnectionErrorType type) {
		super(message, cause, type);
	}

	/** An HTTP error: the status and the body the server sent with it. */
	public ProfileException(String message, Throwable cause, ConnectionErrorType type, int httpStatus, String details) {
		super(message, cause, type, httpStatus, details);
	}
}
