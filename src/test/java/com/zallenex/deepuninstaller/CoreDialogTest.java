/*
 * Checks the app's themed dialogs directly on a bare Activity: AlertBuilder with a message,
 * buttons and a single-choice list, ProgressBuilder with its counters, and the DialogViews header.
 * Every listener is the same recorder, which appends the which value it receives, so each test
 * ends by comparing the recorded list. JUnit builds a new test instance for each test, so the list
 * starts empty every time. The values -1, -2 and -3 are the platform's positive, negative and
 * neutral button codes, and list taps report the item index.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicks = new ArrayList<Integer>();
    private final DialogInterface.OnClickListener record = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clicks.add(which);
        }
    };

    private static int visibility(ThemedDialog d, int id) {
        return d.findViewById(id).getVisibility();
    }

    @Test
    public void alertButtonsCloseTheDialogAndReportWhichWasPressed() {
        // create() also shows the dialog, as the next assertion checks, and with no title set, the
        // title reads the info string.
        ThemedDialog d = new AlertBuilder(activity).setMessage("Remove it?")
                .setPositiveButton(R.string.ok, record)
                .setNegativeButton(R.string.cancel, record).create();
        assertTrue(d.isShowing());
        assertEquals(activity.getString(R.string.info),
                ((TextView) d.findViewById(R.id.topbar_title)).getText().toString());
        // With two buttons the center slot stays hidden, and the ok slot holds the positive
        // button.
        assertEquals(View.GONE, visibility(d, R.id.alert_bottombar_center));
        Button ok = (Button) d.findViewById(R.id.alert_bottombar_ok);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertFalse(d.isShowing());

        ThemedDialog back = new AlertBuilder(activity)
                .setPositiveButton(R.string.ok, record)
                .setNegativeButton(R.string.cancel, record).create();
        // Cancelling reports the negative button; the report is posted, so the looper is idled
        // before the list is read.
        back.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-1, -2]", clicks.toString());
    }

    @Test
    public void aLoneButtonMovesToTheCenterAndNoButtonHidesTheBar() {
        ThemedDialog one = new AlertBuilder(activity).setPositiveButton(R.string.ok, record).create();
        // A lone button sits in the center slot and is reported as -3, not as positive.
        assertEquals(View.GONE, visibility(one, R.id.alert_bottombar_ok));
        one.findViewById(R.id.alert_bottombar_center).performClick();
        assertFalse(one.isShowing());
        assertEquals("[-3]", clicks.toString());

        ThemedDialog none = new AlertBuilder(activity).setMessage("Done").create();
        // Without any button, the whole bottom bar is hidden.
        assertEquals(View.GONE, visibility(none, R.id.alert_bottombar));
    }

    @Test
    public void choosingTheCheckedItemOnlyClosesTheList() {
        CharSequence[] items = { "Name", "Size", "Date" };
        ThemedDialog d = new AlertBuilder(activity).setItems(items, 1, record).create();
        ListView list = (ListView) ((LinearLayout) d.findViewById(R.id.alert_content_layout)).getChildAt(0);
        // Row 1 is the preselected one and shows its check mark, while other rows hide it.
        View checkedRow = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, checkedRow.findViewById(R.id.alert_adapter_seleted).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list)
                .findViewById(R.id.alert_adapter_seleted).getVisibility());

        // Tapping the already checked row closes the dialog without calling the listener; tapping
        // row 2 still reaches it, giving [2].
        list.performItemClick(checkedRow, 1, 0);
        assertFalse(d.isShowing());
        list.performItemClick(null, 2, 0);
        assertEquals("[2]", clicks.toString());
    }

    @Test
    public void progressStepsShowPercentAndCountAndCancelReportsNegative() {
        ProgressBuilder builder = new ProgressBuilder(activity).setCancelButton(record);
        builder.setMaxProgress(3);
        ProgressDialog d = builder.create();
        assertEquals("0/3", d.countText.getText().toString());
        // One step of three: 1 × 100 / 3 = 33.3, shown as 33%, and the count reads 1/3.
        d.incrementProgress(1);
        d.setMessage("Backing up Notes");
        assertEquals("33%", d.percentText.getText().toString());
        assertEquals("1/3", d.countText.getText().toString());
        assertEquals("Backing up Notes", d.messageText.getText().toString());
        d.findViewById(R.id.alert_bottombar_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals("[-2]", clicks.toString());
    }

    @Test
    public void headerShowsTheCountBetweenItsLabels() {
        // Both count labels start hidden; setMessage(5) fills in the count and shows them.
        View header = LayoutInflater.from(activity).inflate(R.layout.dialog_views, null);
        assertEquals(View.GONE, header.findViewById(R.id.textView1).getVisibility());
        new DialogViews(header).setMessage(5);
        assertEquals("5", ((TextView) header.findViewById(R.id.count)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.textView1).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.textView2).getVisibility());
    }
}
