/*
 * Bold span that, besides the BOLD typeface style, turns on fake bold for both drawing and
 * measuring, so the text looks bold even when no bold font face exists; the notice dialog message
 * uses it.
 */
package com.zallenex.deepuninstaller;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.StyleSpan;

class BoldStyleSpan extends StyleSpan {

    final DeepUninstallerActivity activity;

    BoldStyleSpan(final DeepUninstallerActivity activity) {
        super(Typeface.BOLD);
        this.activity = activity;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        ds.setFakeBoldText(true);
        super.updateDrawState(ds);
    }

    @Override
    public void updateMeasureState(final TextPaint ds) {
        ds.setFakeBoldText(true);
        super.updateMeasureState(ds);
    }
}
