/*
 * Binds the bottom button bar to a ButtonBarListener. Each click and toggle change is forwarded to
 * the listener, and the bar switches between the select-all/invert buttons and the clean button.
 * Until setListener is called, clicks change nothing.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public final class ButtonBarController implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private View rootView;
	private Button selectAllButton;
	private Button invertButton;
	private Button cleanButton;
	private Button cancelButton;

	private ToggleButton toggleCheckBox;
	private ButtonBarListener listener;

	public static void reset() {
	}

	public ButtonBarController(View parent) {
		rootView = parent;
		selectAllButton = (Button) rootView.findViewById(R.id.selectall);
		selectAllButton.setOnClickListener(this);

		invertButton = (Button) rootView.findViewById(R.id.reversall);
		invertButton.setOnClickListener(this);

		cleanButton = (Button) rootView.findViewById(R.id.clean);
		cleanButton.setOnClickListener(this);

		cancelButton = (Button) rootView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);

		// INVISIBLE hides the toggle but keeps its space in the layout. The toggle still has its
		// listener attached.
		toggleCheckBox = (ToggleButton) rootView.findViewById(R.id.chkToggleAll);
		toggleCheckBox.setVisibility(View.INVISIBLE);
		toggleCheckBox.setOnCheckedChangeListener(this);
	}

	public final void setListener(ButtonBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Clean mode shows only the clean button; otherwise select-all and invert are shown instead.
	 * The cancel button is not affected here.
	 */
	public final void setCleanMode(boolean b) {
		if (b) {
			cleanButton.setVisibility(View.VISIBLE);
			selectAllButton.setVisibility(View.GONE);
			invertButton.setVisibility(View.GONE);
		} else {
			cleanButton.setVisibility(View.GONE);
			selectAllButton.setVisibility(View.VISIBLE);
			invertButton.setVisibility(View.VISIBLE);
		}
	}

	public final void setRootVisible(boolean b) {
		rootView.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	/**
	 * Showing cancel hides the toggle. Hiding cancel leaves the toggle as it was rather than
	 * restoring it.
	 */
	public final void setCancelVisible(boolean b) {
		cancelButton.setVisibility(b ? View.VISIBLE : View.GONE);
		if (b) {
			toggleCheckBox.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (listener != null) {
			listener.onToggle();
		}
	}

	/**
	 * Buttons are matched by id. Invert calls onStartSelection and then enters clean mode, and clean
	 * calls onEndSelection and leaves it afterwards. Both mode switches happen only when a listener
	 * is set.
	 */
	@Override
	public final void onClick(View v) {
		// Ids are read from the fields at click time, so any view sharing one of these ids would
		// trigger the same branch.
		int id = v.getId();
		if (id == selectAllButton.getId()) {
			if (listener != null)
				listener.onSort();
		} else if (id == invertButton.getId()) {
			if (listener != null) {
				listener.onStartSelection();
				setCleanMode(true);
			}
		} else if (id == cleanButton.getId()) {
			if (listener != null) {
				listener.onEndSelection();
				setCleanMode(false);
			}
		} else {
			if (id == cancelButton.getId() && listener != null) {
				listener.onToggleSelectAll();
			}
		}
	}
}
