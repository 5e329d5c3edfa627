/*
 * Runs shell commands with java.lang.Process and returns what they print. exec runs a command as
 * the app, execPrivileged through "su -c". A command that cannot be started (no such binary, no
 * root) or fails to be read yields "" instead of throwing; its error output is dropped.
 * runForStatus runs a command as the app for its exit status.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class ShellRunner {

	/** Runs the command as the app and returns its standard output ("" on any failure). */
	public String exec(String command) {
		return run(new String[] { "sh", "-c", command });
	}

	/** Runs the command as root through su and returns its standard output ("" on any failure). */
	public String execPrivileged(String command) {
		return run(new String[] { "su", "-c", command });
	}

	/** Runs the command as the app, logs its output and returns its exit status (-1 when it cannot be run or read). */
	public int runForStatus(String command) {
		int[] status = { -1 };
		Logger.d("ShellRunner", command + " -> " + run(new String[] { "sh", "-c", command }, status));
		return status[0];
	}

	private String run(String[] command) {
		return run(command, new int[1]);
	}

	private String run(String[] command, int[] status) {
		Process process = null;
		try {
			process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
			process.getOutputStream().close();
			InputStream in = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			status[0] = process.waitFor();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Logger.w("ShellRunner", command[0] + " " + command[2] + ": " + e);
			return "";
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}
}
