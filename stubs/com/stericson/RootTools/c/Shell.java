/*
 * Stand-in for the root shell object returned by com.stericson.RootTools.RootTools.getShell() in
 * the missing RootTools library. Each command runs in its own su process.
 */
package com.stericson.RootTools.c;

import java.io.IOException;

public class Shell {
	private final String su;

	public Shell(String su) {
		this.su = su;
	}

	/** Starts the command's lines in a new su process; wait for them with command.waitFor(ms). */
	public Command run(Command command) throws IOException {
		command.start(su);
		return command;
	}
}
