/*
 * Stand-in for the analytics SDK class com.a.a.Analytics (missing outside library). Nothing is
 * recorded: every call does nothing.
 */
package com.a.a;

import android.content.Context;

public class Analytics {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void init(Context context) {
	}

	public static void onEvent(Context context, String event, String label) {
	}
}
