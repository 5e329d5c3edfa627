/*
 * A failed server call. It carries the kind of failure, the HTTP status for an HTTP error (0
 * otherwise) and the server's answer text as details.
 */
package unnamed;

public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ConnectionErrorType type;
	private final int httpStatus;
	private final String details;

	public NetworkException(String message, Throwable cause, ConnectionErrorType type) {
		this(message, cause, type, 0, null);
	}

	/** An HTTP error: the status and the body the server sent with it. */
	public NetworkException(String message, Throwable cause, ConnectionErrorType type, int httpStatus, String details) {
		super(message, cause);
		this.type = type;
		this.httpStatus = httpStatus;
		this.details = details;
	}

	public ConnectionErrorType getType() {
		return type;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	/** The server's answer for an HTTP error, else the message. */
	public String getDetails() {
		return details != null ? details : getMessage();
	}
}
