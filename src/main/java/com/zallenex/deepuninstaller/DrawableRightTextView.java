/*
 * Draws an optional rightDrawable at its intrinsic size over the top-right corner, after the
 * normal TextView drawing.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class DrawableRightTextView extends TextView {
    public DrawableRightTextView(Context context) {
        super(context);
    }

    Drawable rightDrawable;
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = rightDrawable;
        if (drawable != null) {
            int intrinsicHeight;
            intrinsicHeight = drawable.getIntrinsicHeight();
            // Example: a width of 200 and a 24×24 drawable give bounds from 176,0 to 200,24, so
            // the drawable sits flush right at the top.
            drawable.setBounds(getWidth() - drawable.getIntrinsicWidth(), 0, getWidth(), 0 + intrinsicHeight);
            drawable.draw(canvas);
        }
    }
}
