/*
 * Walks a file tree recursively, either totalling the size of each regular file whose name does
 * not end in a listed extension or deleting each such file; directories themselves are never
 * deleted.
 */
package com.zallenex.deepuninstaller;

import java.io.File;

public final class FileUtil {

	/**
	 * Suffix matching is case-sensitive, so a name ending in ".MP3" is not treated as media.
	 */
	private static final String MEDIA_EXTENSIONS[] = { ".mp3", ".rmvb", ".avi", ".mp4", ".txt", ".mkv", ".umd" };

	// total size of all non-media files under the given file
	public static long getSize(File file) {
		long totalSize = 0;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] childrenFiles = file.listFiles();
				// listFiles gives null for an unreadable directory, which then adds 0.
				if (childrenFiles != null) {
					for (File child : childrenFiles) {
						totalSize += getSize(child);
					}
				}
			} else {
				if (!isMediaFile(file)) {
					// A media file, or a path that does not exist, leaves the total at 0.
					totalSize = file.length();
				}
			}
		}
		return totalSize;
	}

	/**
	 * 删除文件夹下的非视频/音频文件
	 */
	public static void deleteNonMediaFiles(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				if (!isMediaFile(file)) {
					file.delete(); // 删除非媒体文件
				}
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File files[] = file.listFiles(); // 声明目录下所有的文件
				if (files != null) {
				    for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					    deleteNonMediaFiles(files[i]); // 把每个文件用这个方法进行迭代
				    }
				}
			}
		}
	}

	/**
	 * 判断该文件是否是媒体文件
	 */
	private static boolean isMediaFile(File file) {
		boolean isMedia = false;
		for (int i = 0; i < MEDIA_EXTENSIONS.length; i++) {
			if (file.getName().endsWith(MEDIA_EXTENSIONS[i])) {
				isMedia = true;
				break;
			}
		}
		return isMedia;
	}

}
