/*
 * Stand-in for the analytics SDK class com.a.a.a_2 (missing outside library). Nothing is
 * recorded: every call does nothing.
 */
package com.a.a;

import android.content.Context;

public class a_2 {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}

	public static void a(Context context, String event, String label) {
	}
}
