/*
 * Collects a title, a message, progress limits and an optional cancel button. In create it
 * inflates progress_builder into a ProgressDialog and shows it. The dialog is given the bar and
 * text views that incrementProgress and setMessage update later. Values set on the builder after
 * create do not reach the dialog.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressBuilder {
    private int maxProgress;
    private boolean indeterminate;
    private CharSequence title;
    private CharSequence message;
    private int progress;
    private Context context;
    private String cancelText;
    DialogInterface.OnClickListener cancelListener;
    
    public ProgressBuilder(Context context) {
        this.indeterminate = false;
        this.context = context;
        this.title = context.getString(R.string.info);
        // The message defaults to the sysaccelerate string.
        this.message = context.getString(R.string.sysaccelerate);
    }

    public final ProgressBuilder setCancelButton(
            DialogInterface.OnClickListener cancelListener) {
        this.cancelText = (String) this.context.getText(R.string.cancel);
        this.cancelListener = cancelListener;
        return this;
    }

    public final ProgressBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public final ProgressBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Nothing on this builder turns it back off.
     */
    public final ProgressBuilder setIndeterminate() {
        this.indeterminate = true;
        return this;
    }

    /**
     * Must be above zero before create when the dialog is not indeterminate, since the percent
     * text divides by it.
     */
    public final void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * progress is only ever set to 0, so create always starts with an empty bar.
     */
    public final void resetProgress() {
        this.progress = 0;
    }

    public final ProgressDialog create() {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ProgressDialog progressDialog = new ProgressDialog(this.context);
        // The flag is copied so incrementProgress later knows whether to update the texts.
        progressDialog.indeterminate = indeterminate;
        progressDialog.setCanceledOnTouchOutside(true);

        View rootView = layoutInflater.inflate(R.layout.progress_builder, null);
        progressDialog.addContentView(rootView, new ViewGroup.LayoutParams(-1, -2));

        ((TextView) rootView.findViewById(R.id.topbar_title)).setText(this.title);

        progressDialog.progressBar = (ProgressBar) rootView.findViewById(R.id.sysaccelerate_progress);
        progressDialog.progressBar.setMax(this.maxProgress);
        progressDialog.progressBar.setProgress(this.progress);
        progressDialog.percentText = ((TextView) rootView.findViewById(R.id.progress_percent));
        progressDialog.countText = ((TextView) rootView.findViewById(R.id.progress_counter));

        // Indeterminate mode hides both texts and only animates the bar.
        if (indeterminate) {
            progressDialog.percentText.setVisibility(View.GONE);
            progressDialog.countText.setVisibility(View.GONE);
            progressDialog.progressBar.setIndeterminate(true);
        } else {
            // Example: progress 0 and max 40 show 0% and 0/40.
            progressDialog.percentText.setText(String.valueOf(progress * 100/ maxProgress)
                        + "%");
            progressDialog.countText.setText(String.valueOf(progress) + "/"
                    + maxProgress);
        }

        // Without setCancelButton the cancel button is hidden and the dialog has no button.
        if (cancelText != null) {
            Button cancelButton = (Button) rootView.findViewById(R.id.alert_bottombar_cancel);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new ProgressCancelListener(this, progressDialog));
        } else {
            rootView.findViewById(R.id.alert_bottombar_cancel).setVisibility(View.GONE);
        }

        progressDialog.messageText = (TextView) rootView.findViewById(R.id.alert_message);
        progressDialog.messageText.setText(this.message);

        progressDialog.setContentView(rootView);
        // Set after the touch-outside setting, so the back key does not cancel the dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();

        return progressDialog;
    }
}
