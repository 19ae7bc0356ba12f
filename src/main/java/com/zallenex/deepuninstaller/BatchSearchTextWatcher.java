/*
 * Search-field watcher that feeds the field's current text into the batch backup adapter's filter.
 */
package com.zallenex.deepuninstaller;

import android.text.Editable;
import android.text.TextWatcher;

final class BatchSearchTextWatcher implements TextWatcher {

    final BatchBackupActivity activity;

    BatchSearchTextWatcher(BatchBackupActivity activity) {
        this.activity = activity;
    }

    /**
     * Required by TextWatcher; this callback and onTextChanged do nothing, so no filtering happens
     * mid-edit.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, re-filtering with the whole current text after each edit.
        activity.adapter.setFilter(s.toString());
    }

}
