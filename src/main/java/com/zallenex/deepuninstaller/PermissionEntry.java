package com.zallenex.deepuninstaller;

/**
 * List row with title, subtitle and a dangerous-permission flag. Ordering looks only at the flag.
 */
final class PermissionEntry implements Comparable {

	PermissionEntry(final DeepUninstallerActivity activity) {
		this.activity = activity;
		dangerous = false;
	}

	/**
	 * Compares two instances according to their "natural order". The method
	 * should return any negative number if "this < then" and zero if "this ==
	 * then".
	 * <p>
	 * The "natural order" of an Object is defined by its class'
	 * implementation of the <code>Comparable</code> interface.
	 * 
	 * @param that
	 *            The Object to compare "this" to.
	 * @return a positive value if "this > another",
	 *         a negative value if "this < another"
	 *         and zero if "this == another".
	 * @throws ClassCastException
	 *             if "another" cannot be converted into something
	 *             comparable to "this" one.
	 */
	public final int compareTo(final Object that) {
		// Harmless rows sort before dangerous ones, and equal flags compare 0. A stable sort
		// therefore keeps the original order within each group.
		final PermissionEntry b = (PermissionEntry) that;
		if (dangerous && !b.dangerous) {
			return 1;
		}
		if (!dangerous && b.dangerous) {
			return -1;
		}
		return 0;
	}

	final DeepUninstallerActivity activity;

	boolean dangerous;

	CharSequence title;

	CharSequence subtitle;
}
