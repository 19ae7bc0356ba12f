/*
 * Holds the views that ProgressBuilder.create assigns and updates them; incrementProgress or
 * setMessage called before create fills these fields would reach null views.
 */
package com.zallenex.deepuninstaller;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressDialog extends Dialog {
    public TextView countText;
    public TextView messageText;
    public TextView percentText;
    public ProgressBar progressBar;
    public boolean indeterminate;
    
    public ProgressDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    /**
     * Example: max 40 and progress 10, adding 1, shows 27% and 11/40, since 11 * 100 / 40 is 27 in
     * integer math. The texts are left unchanged when indeterminate.
     */
    public final void incrementProgress(int progress) {
        this.progressBar.incrementProgressBy(progress);
        if (!this.indeterminate) {
            this.percentText.setText(String.valueOf(this.progressBar.getProgress()
                    * 100 / this.progressBar.getMax())
                    + "%");
            this.countText.setText(String.valueOf(this.progressBar.getProgress()) + "/"
                    + this.progressBar.getMax());
        }
    }

    public final void setMessage(String message) {
        this.messageText.setText(message);
    }
}
