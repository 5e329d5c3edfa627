/*
 * Holds the server client's connection timeout in milliseconds. The developer screen's "change
 * connection timeout" dialog sets it through setMillis; CcClient reads it for every call.
 */
package unnamed;

public class ConnectionTimeout {

	/** The timeout the developer dialog offers by default. */
	public static final int DEFAULT_TIMEOUT = 20000;

	private volatile int timeout = DEFAULT_TIMEOUT;

	/** Sets the connect and read timeout of server calls, in milliseconds. */
	public void setMillis(int timeout) {
		this.timeout = timeout;
	}

	public int getMillis() {
		return timeout;
	}
}
