/*
 * Red foreground span that also turns on fake bold when drawing, while measuring stays unchanged;
 * the notice dialog uses it for its whole title.
 */
package com.zallenex.deepuninstaller;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

class RedBoldSpan extends ForegroundColorSpan {

    final DeepUninstallerActivity activity;

    RedBoldSpan(final DeepUninstallerActivity activity) {
        super(Color.RED);
        this.activity = activity;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        ds.setFakeBoldText(true);
    }
}
