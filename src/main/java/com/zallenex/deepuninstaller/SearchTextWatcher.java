package com.zallenex.deepuninstaller;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Applies the search text as a filter to the list of the current tab. Only afterTextChanged does
 * any work.
 */
final class SearchTextWatcher implements TextWatcher {

	SearchTextWatcher(final DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	/**
	 * This method is called to notify you that, within <code>s</code>, the
	 * <code>count</code> characters beginning at <code>start</code> have just
	 * replaced old text that had length <code>before</code>. It is an error to
	 * attempt to make changes to <code>s</code> from this callback.
	 */
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

	/**
	 * This method is called to notify you that, within <code>s</code>, the
	 * <code>count</code> characters beginning at <code>start</code> are about
	 * to be replaced by new text with length <code>after</code>. It is an error
	 * to attempt to make changes to <code>s</code> from this callback.
	 */
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	/**
	 * This method is called to notify you that, somewhere within
	 * <code>s</code>, the text has been changed. It is legitimate to make
	 * further changes to <code>s</code> from this callback, but be careful not
	 * to get yourself into an infinite loop, because any changes you make will
	 * cause this method to be called again recursively. (You are not told where
	 * the change took place because other afterTextChanged() methods may already
	 * have made other changes and invalidated the offsets. But if you need to
	 * know here, you can use {@link android.text.Spannable#setSpan} in
	 * {@link #onTextChanged} to mark your place and then look up from here
	 * where the span ended up.
	 */
	public final void afterTextChanged(final Editable s) {
		// Tab 0 filters the user list. A null adapter means the list is not built yet, so the text
		// is ignored.
		if (activity.currentTab == 0 && activity.userListAdapter != null) {
			activity.userListAdapter.setFilterText(s.toString());
		}
		// Tab 1 filters the system list. On any other tab the text is not applied to either list.
		if (activity.currentTab == 1 && activity.appListAdapter != null) {
			activity.appListAdapter.setFilter(s.toString());
		}
	}

	final DeepUninstallerActivity activity;
}
