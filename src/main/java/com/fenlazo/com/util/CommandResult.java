package com.fenlazo.com.util;

/**
 * Exit code and standard output of a shell command.
 */
public final class CommandResult {
	public int result = -1;
	public String output;
}
