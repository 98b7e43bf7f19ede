/*
 * Runs a command by starting su or sh, writing the command and an "exit" line to the shell's
 * stdin, reading stdout to end of stream and then waiting for the exit code.
 */
package com.fenlazo.com.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs commands in a shell: su for root, sh otherwise.
 */
public final class ShellUtils {

	public static int execCommand(String command) {
		return runCommand(command, true, false).result;
	}

	public static CommandResult runCommand(String command, boolean root, boolean output) {
		CommandResult commandResult = new CommandResult();
		try {
			// When output is false, stderr is merged into stdout, so the single read loop drains
			// both. Any exception is printed, and the returned result keeps its initial values.
			Process process = new ProcessBuilder(root ? "su" : "sh").redirectErrorStream(!output).start();
			OutputStream stdin = process.getOutputStream();
			stdin.write((command + "\nexit\n").getBytes());
			stdin.close();
			ByteArrayOutputStream stdout = new ByteArrayOutputStream();
			InputStream in = process.getInputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				stdout.write(buffer, 0, n);
			}
			commandResult.result = process.waitFor();
			if (output) {
				commandResult.output = stdout.toString().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commandResult;
	}
}
