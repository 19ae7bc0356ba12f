/*
 * Stand-in for the shell command class com.stericson.RootTools.c.Command of the missing RootTools
 * library. Holds shell lines; Shell.run(Command) runs them in a root shell and waitFor(int) waits
 * for them.
 */
package com.stericson.RootTools.c;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class Command {
	// echoed after the caller's lines; its absence means the shell never ran them
	private static final String DONE_MARK = "__roottools_done__";

	private final String[] lines;
	private final StringBuilder output = new StringBuilder();
	private Process process;
	private Thread reader;

	public Command(String... lines) {
		this.lines = lines;
	}

	// Starts su and writes the lines, then an end mark with the last line's status, then exit.
	synchronized void start(String su) throws IOException {
		final Process p = new ProcessBuilder(su).redirectErrorStream(true).start();
		process = p;
		reader = new Thread(new Runnable() {
			@Override
			public void run() {
				char[] buffer = new char[4096];
				try (Reader in = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)) {
					int n;
					while ((n = in.read(buffer)) > 0) {
						synchronized (output) {
							output.append(buffer, 0, n);
						}
					}
				} catch (IOException e) {
				}
			}
		}, "root-shell-output");
		reader.setDaemon(true);
		reader.start();
		try (Writer in = new OutputStreamWriter(p.getOutputStream(), StandardCharsets.UTF_8)) {
			for (String line : lines) {
				in.write(line);
				in.write('\n');
			}
			in.write("echo " + DONE_MARK + " $?\n");
			in.write("exit\n");
		} catch (IOException e) {
			p.destroy();
			throw e;
		}
	}

	/**
	 * Waits up to ms for the shell to end and returns the exit status of the last line. Throws
	 * TimeoutException (after killing the shell) when it takes longer, and IOException when the
	 * shell ended without running the lines (for example su refused root).
	 */
	public int waitFor(int ms) throws InterruptedException, TimeoutException, IOException {
		Process p;
		Thread r;
		synchronized (this) {
			p = process;
			r = reader;
		}
		if (p == null) {
			throw new IOException("command was not started");
		}
		if (!p.waitFor(ms, TimeUnit.MILLISECONDS)) {
			p.destroy();
			throw new TimeoutException("root shell did not finish in " + ms + " ms");
		}
		r.join(1000);
		String text;
		synchronized (output) {
			text = output.toString();
		}
		int mark = text.lastIndexOf(DONE_MARK);
		if (mark < 0) {
			throw new IOException("root shell ended with status " + p.exitValue()
					+ " without running the command");
		}
		int end = text.indexOf('\n', mark);
		String status = text.substring(mark + DONE_MARK.length(), end < 0 ? text.length() : end).trim();
		try {
			return Integer.parseInt(status);
		} catch (NumberFormatException e) {
			throw new IOException("unreadable status from root shell: " + status);
		}
	}

	/** What the lines printed (stdout and stderr), without the end mark. */
	public String getOutput() {
		String text;
		synchronized (output) {
			text = output.toString();
		}
		int mark = text.lastIndexOf(DONE_MARK);
		if (mark < 0) {
			return text;
		}
		int end = text.indexOf('\n', mark);
		return text.substring(0, mark) + (end < 0 ? "" : text.substring(end + 1));
	}
}
