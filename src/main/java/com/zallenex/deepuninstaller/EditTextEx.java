/*
 * EditText that shows a delete icon at its right end only while it holds text, and empties the
 * field when a touch lands on that icon.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextEx extends EditText {
	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		super.onTextChanged(text, start, before, after);
		
		if (TextUtils.isEmpty(text.toString())) {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);	
		} else {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.delete, 0);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable rightDrawable = getCompoundDrawables()[2];
		if(rightDrawable != null) {
			// The hit zone runs from the icon's left edge to the right padding. With width 300,
			// padding 10 and a 24-pixel icon, touches with 266 < x ≤ 290 clear the text.
			final int x = getWidth() - getPaddingRight() - rightDrawable.getIntrinsicWidth();
			final int y = getWidth() - getPaddingRight();
			if(event.getX() <= y && event.getX() > x)
				setText("");
		}
		// The event is still passed on, so focus and cursor handling work even after the text has
		// been cleared.
		return super.onTouchEvent(event);
	}
}
