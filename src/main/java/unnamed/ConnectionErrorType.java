/*
 * Kinds of failure a server call can end in, as CcClient tells them apart: timeout, unknown host,
 * no route, refused connection, malformed URL, an unreadable HTTP answer, a body that is not the
 * expected JSON, and an HTTP error status (kept on the NetworkException).
 */
package unnamed;

public enum ConnectionErrorType {
	UNKNOWN,
	CONNECTION_TIMEOUT,
	HTTP_RESPONSE,
	UNKNOWN_HOST,
	UNREACHABLE,
	CONNECTION_REFUSED,
	BAD_URL,
	INVALID_RESPONSE,
	HTTP_ERROR;
}
