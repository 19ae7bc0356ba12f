/*
 * Feeds ApkItem rows to a list, optionally narrowed by a case-insensitive label filter. The
 * filtering is virtual: the backing list keeps every item, and getCount, getItem and getView map a
 * visible position to the n-th matching item by rescanning the whole list on each call. getView
 * also highlights the matched text, colours the install status and attaches a CheckClickListener
 * that toggles the row's selection.
 */
package com.zallenex.deepuninstaller.apk;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallenex.deepuninstaller.R;

import java.util.List;

final class ApkListAdapter extends ArrayAdapter {

  final ApkManagerActivity activity;
  /**
   * Held trimmed and upper-cased; an empty filter means every item is shown.
   */
  private String filter = "";
  private int checkedCount;
  private LayoutInflater inflater;
  private Context context;

  public ApkListAdapter(ApkManagerActivity activity, Context context, List objects) {
    super(context, 0, objects);
    this.activity = activity;
    inflater = LayoutInflater.from(context);
    this.context = context;
  }

  /**
   * Compares against the upper-cased label, so matching ignores case; -1 means no match.
   */
  private int indexOfFilter(ApkItem apk) {
    return apk.info.label.toUpperCase().lastIndexOf(filter);
  }

  /**
   * Maps a visible position to the matching item, with j counting matches: with filter "CAM" and
   * labels Camera, Notes, Camcorder, position 1 returns Camcorder. With no filter, or when no
   * match reaches that position, it falls back to the unfiltered item at that index.
   */
  public final ApkItem getFilteredItem(int position) {
    if (!TextUtils.isEmpty(filter)) {
      int j = -1;
      for (int i = 0; i < super.getCount(); i++) {
        final ApkItem apk = (ApkItem) super.getItem(i);
        if (apk != null && indexOfFilter(apk) != -1) {
          j++;
          if (j == position) {
            return apk;
          }
        }
      }
    }
    return (ApkItem) super.getItem(position);
  }

  public final void resetCheckedCount() {
    checkedCount = 0;
  }

  /**
   * notifyDataSetChanged runs only when the normalized filter actually differs, so retyping the
   * same text does not redraw the list.
   */
  public final void setFilter(String filter) {
    if (!this.filter.equals(filter.trim().toUpperCase())) {
      this.filter = filter.trim().toUpperCase();
      notifyDataSetChanged();
    }
  }

  @Override
  public final int getCount() {
    // Counts matches with the same test getFilteredItem uses, so both agree on which positions
    // exist.
    if (!TextUtils.isEmpty(filter)) {
      int c = 0;
      for (int i = 0; i < super.getCount(); i++) {
        final ApkItem apk = (ApkItem) super.getItem(i);
        if (apk != null && indexOfFilter(apk) != -1) {
          c++;
        }
      }
      return c;
    } else {
      return super.getCount();
    }
  }

  @Override
  public final Object getItem(int position) {
    final ApkItem apk = getFilteredItem(position);
    return apk;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    final ApkItem item = getFilteredItem(position);

    View view;
    if (convertView == null) {
      view = inflater.inflate(R.layout.apk_item, null, false);
    } else {
      view = convertView;
    }

    // Stripes follow the visible position, so they stay alternating under filtering.
    view.setBackgroundResource(position % 2 == 0 ? R.drawable.bg1 : R.drawable.bg2);

    ImageView iconImage = (ImageView) view.findViewById(R.id.apk_image);
    TextView nameLabel = (TextView) view.findViewById(R.id.apk_name);
    TextView sizeLabel = (TextView) view.findViewById(R.id.apk_size);
    TextView statusLabel = (TextView) view.findViewById(R.id.apk_state);
    TextView stateLabel = (TextView) view.findViewById(R.id.apk_mark);

    iconImage.setImageDrawable(item.info.icon);

    if (!TextUtils.isEmpty(filter)) {
      // When the label matches, the version name is left out and only the label is shown with its
      // match highlighted.
      int index = item.info.label.toUpperCase().indexOf(filter);
      if (index != -1) {
        SpannableStringBuilder style = new SpannableStringBuilder(item.info.label);
        // The span runs from index to index plus the filter length: "Camera" with filter "MER"
        // gives index 2, colouring characters 2 to 5, "mer".
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#167EFC")), index, index
            + filter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameLabel.setText(style);
      } else {
        nameLabel.setText(item.info.label + " " + item.info.versionName);
      }
    } else {
      nameLabel.setText(item.info.label + " " + item.info.versionName);
    }

    sizeLabel.setText(activity.getString(
        R.string.apk_size_desc,
        Formatter.formatFileSize(context, item.info.size)));

    statusLabel.setText(item.status);

    // The colour is chosen by comparing the displayed status with the same string resources the
    // handler assigns; any other status leaves the colour as it is.
    if (item.status.equals(activity.getString(R.string.status_not_install))) {
      statusLabel.setTextColor(context.getResources().getColor(R.color.status_not_install));
    } else if (item.status.equals(activity.getString(R.string.status_update))) {
      statusLabel.setTextColor(context.getResources().getColor(R.color.status_update));
    } else if (item.status.equals(activity.getString(R.string.status_reinstall))) {
      statusLabel.setTextColor(context.getResources().getColor(R.color.status_reinstall));
    } else if (item.status.equals(activity.getString(R.string.status_downgrade))) {
      statusLabel.setTextColor(context.getResources().getColor(R.color.status_downgrade));
    }

    View checkLayout = view.findViewById(R.id.checkLayout);
    stateLabel.setText(item.selected ? R.string.mark_delete : R.string.mark_none);
    if (item.selected) {
      ImageView checkImage = (ImageView) checkLayout.findViewById(R.id.checkImage);
      checkImage.setImageResource(R.drawable.checked);
    } else {
      ImageView checkImage = (ImageView) checkLayout.findViewById(R.id.checkImage);
      checkImage.setImageResource(R.drawable.check_img);
    }
    // A fresh listener is attached on every bind, so a recycled row toggles the item it currently
    // shows.
    checkLayout.setOnClickListener(new CheckClickListener(this, item));

    return view;
  }
}
