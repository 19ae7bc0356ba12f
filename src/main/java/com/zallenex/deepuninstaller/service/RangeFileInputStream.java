/*
 * FileInputStream whose available() reports a fixed length given at construction, so
 * FileServeHandler can size a partial-content body by it.
 */
package com.zallenex.deepuninstaller.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Limited file input stream over range.
 */
final class RangeFileInputStream extends FileInputStream {
	final FileServeHandler owner;
	private final long remaining;

	RangeFileInputStream(FileServeHandler fileserve, File file, long length)
			throws FileNotFoundException {
		super(file);
		owner = fileserve;

		// Final, so reads never lower it.
		this.remaining = length;
	}

	@Override
	public final int available() {
		return (int) remaining;
	}

}
