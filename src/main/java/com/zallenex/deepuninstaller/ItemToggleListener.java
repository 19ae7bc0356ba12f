package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Toggles one entry and updates the icon and text inside the clicked status view only.
 * CleanActivity.resetSelectAll runs on deselect only. The selection bar is shown while at least one
 * item is selected, and the header count is refreshed after every click.
 */
final class ItemToggleListener implements View.OnClickListener {
  final CleanListAdapter adapter;
  
  private final ListItem entry;
  
  ItemToggleListener(CleanListAdapter adapter2, ListItem entry2) {
    this.adapter = adapter2;
    this.entry = entry2;
  }
  
  @Override
  public final void onClick(View paramView) {
	  entry.selected = !entry.selected;
	  ImageView statusIcon = (ImageView)paramView.findViewById(R.id.imgStatus);
	  TextView statusView = (TextView)paramView.findViewById(R.id.txtStatus);
	  if(entry.selected) {
		  statusIcon.setImageResource(R.drawable.enabled);
		  statusView.setText(R.string.item_checked);
	  } else {
		  statusIcon.setImageResource(R.drawable.disabled);
		  statusView.setText(R.string.item_unchecked);
		  CleanActivity.resetSelectAll(adapter.activity);
	  }
	  
	  if(adapter.activity.countSelected() > 0) {
		  adapter.activity.showSelectionBar();
	  } else {
		  adapter.activity.hideSelectionBar();
	  }

	  adapter.activity.headerBar.setMessage(adapter.activity.countSelected());
  }
}
