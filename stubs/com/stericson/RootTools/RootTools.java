/*
 * Stand-in for com.stericson.RootTools.RootTools of the missing RootTools library: runs
 * shell lines as root through an su binary, checks root access, copies, remounts and reboots.
 */
package com.stericson.RootTools;

import com.stericson.RootTools.c.Shell;
import com.stericson.RootTools.c.Command;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

public class RootTools {
	/** The su binary; the system property "roottools.su" is used instead when it is set. */
	public static String suCommand = "su";

	private static final Pattern ROOT_ID = Pattern.compile("(^|\\s)uid=0(\\D|$)", Pattern.MULTILINE);

	private static String su() {
		String property = System.getProperty("roottools.su");
		return property != null && property.length() > 0 ? property : suCommand;
	}

	/** A root shell; its run(command) starts the command's lines. */
	public static Shell getShell() {
		return new Shell(su());
	}

	/** True only when `id` run through su prints uid=0. */
	public static boolean isAccessGiven() {
		Command command = new Command("id");
		try {
			getShell().run(command).waitFor(20000);
		} catch (Exception ex) {
			// judged by whatever was printed; a missing su printed nothing
		}
		return ROOT_ID.matcher(command.getOutput()).find();
	}

	/**
	 * Copies src to dst with cp in a root shell. With remount, a read-only file system holding dst
	 * is made writable for the copy and read-only again afterwards.
	 */
	public static boolean copyFile(String src, String dst, boolean remount) {
		String readOnlyMount = null;
		if (remount) {
			String[] mount = findMount(dst);
			if (mount != null && ("," + mount[1] + ",").contains(",ro,") && remount(mount[0], "RW")) {
				readOnlyMount = mount[0];
			}
		}
		try {
			return run("cp " + quote(src) + " " + quote(dst), 120000);
		} finally {
			if (readOnlyMount != null) {
				remount(readOnlyMount, "RO");
			}
		}
	}

	/** Remounts the file system holding path as "RW" or "RO"; true when mount succeeded. */
	public static boolean remount(String path, String mountType) {
		String type = mountType.toLowerCase(Locale.US);
		if (!type.equals("rw") && !type.equals("ro")) {
			return false;
		}
		String[] mount = findMount(path);
		String point = mount != null ? mount[0] : path;
		return run("mount -o remount," + type + " " + quote(point), 30000);
	}

	/** Asks for a reboot through the root shell; does not wait. */
	public static void reboot() {
		try {
			getShell().run(new Command("reboot"));
		} catch (IOException ex) {
		}
	}

	private static boolean run(String line, int ms) {
		try {
			return getShell().run(new Command(line)).waitFor(ms) == 0;
		} catch (Exception ex) {
			return false;
		}
	}

	private static String quote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	// {mount point, options} of the deepest /proc/mounts entry holding path, or null
	private static String[] findMount(String path) {
		String target = path;
		while (target.length() > 1 && target.endsWith("/")) {
			target = target.substring(0, target.length() - 1);
		}
		String[] best = null;
		try (BufferedReader in = new BufferedReader(new FileReader("/proc/mounts"))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] fields = line.split(" ");
				if (fields.length < 4) {
					continue;
				}
				String point = unescape(fields[1]);
				boolean holds = target.equals(point) || point.equals("/")
						|| target.startsWith(point + "/");
				// a later entry for the same point is mounted over the earlier one
				if (holds && (best == null || point.length() >= best[0].length())) {
					best = new String[] { point, fields[3] };
				}
			}
		} catch (IOException e) {
			return null;
		}
		return best;
	}

	// /proc/mounts writes space, tab, newline and backslash as \ooo
	private static String unescape(String field) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < field.length(); i++) {
			char ch = field.charAt(i);
			if (ch == '\\' && isOctal(field, i + 1)) {
				sb.append((char) Integer.parseInt(field.substring(i + 1, i + 4), 8));
				i += 3;
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	private static boolean isOctal(String s, int from) {
		if (from + 3 > s.length()) {
			return false;
		}
		for (int i = from; i < from + 3; i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '7') {
				return false;
			}
		}
		return true;
	}
}
