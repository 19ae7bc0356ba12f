package com.zallenex.deepuninstaller;

import android.view.View;

final class BackupModeListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupModeListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.selectAllToggle.isChecked()) {
            BackupActivity.access$600(this.activity);
        } else {
            BackupActivity.access$700(this.activity);
        }
    }
}
