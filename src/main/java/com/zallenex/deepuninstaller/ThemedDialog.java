/*
 * A plain Dialog shown with the alert_dialog style, which AlertBuilder uses.
 */
package com.zallenex.deepuninstaller;

import android.app.Dialog;
import android.content.Context;

public final class ThemedDialog extends Dialog {
    public ThemedDialog(Context context) {
        super(context, R.style.alert_dialog);
    }
}
