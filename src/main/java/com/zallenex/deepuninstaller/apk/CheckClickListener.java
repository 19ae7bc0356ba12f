/*
 * Toggles one item's selection when its check area is tapped and updates that row's icon and label
 * in place. It then moves the activity into or out of selection mode, depending on whether any
 * item is still selected, and refreshes the header count.
 */
package com.zallenex.deepuninstaller.apk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallenex.deepuninstaller.R;

final class CheckClickListener implements View.OnClickListener {

  private final ApkItem item;

  final ApkListAdapter adapter;

  CheckClickListener(ApkListAdapter adapter, ApkItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    item.selected = !item.selected;

    ImageView checkImage = (ImageView) v.findViewById(R.id.checkImage);
    TextView stateLabel = (TextView) v.findViewById(R.id.apk_mark);
    if (item.selected) {
      checkImage.setImageResource(R.drawable.checked);
      stateLabel.setText(R.string.mark_delete);
    } else {
      checkImage.setImageResource(R.drawable.check_img);
      stateLabel.setText(R.string.mark_none);
      // Unmarking also calls clearAllSelected on the activity before the selection is counted.
      ApkManagerActivity.clearAllSelected(adapter.activity);
    }

    if (adapter.activity.countSelected() > 0) {
      adapter.activity.enterSelectionMode();
    } else {
      adapter.activity.exitSelectionMode();
    }
    ApkManagerActivity.headerBar.setMessage(adapter.activity.countSelected());
  }
}
