/*
 * EditText that always shows a search icon on its left and adds a delete icon on the right while
 * it holds text. A touch on the right icon empties the field.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextSearch extends EditText {
	public EditTextSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		super.onTextChanged(text, start, before, after);
		
		if (TextUtils.isEmpty(text.toString())) {
			// The search icon is set again with every change because this call replaces all four
			// compound drawables.
			setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);	
		} else {
			setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, R.drawable.delete, 0);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable rightDrawable = getCompoundDrawables()[2];
		if(rightDrawable != null) {
			// Only the right drawable, index 2, is measured. A touch on the left search icon never
			// clears the text.
			final int x = getWidth() - getPaddingRight() - rightDrawable.getIntrinsicWidth();
			final int y = getWidth() - getPaddingRight();
			if(event.getX() <= y && event.getX() > x)
				setText("");
		}
		return super.onTouchEvent(event);
	}
}
