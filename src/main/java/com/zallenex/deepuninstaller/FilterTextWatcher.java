/*
 * Forwards the search box text to the adapter after every edit. setFilterText trims and
 * upper-cases the text and redraws only on a real change, so the other two callbacks stay empty.
 */
package com.zallenex.deepuninstaller;

import android.text.Editable;
import android.text.TextWatcher;

final class FilterTextWatcher implements TextWatcher {
    final MoveAppActivity moveAppActivity;

    FilterTextWatcher(MoveAppActivity moveappactivity)
    {
        super();
        moveAppActivity = moveappactivity;
    }

    public final void afterTextChanged(Editable editable)
    {
        moveAppActivity.appAdapter.setFilterText(editable.toString());
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
