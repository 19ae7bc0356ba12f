/*
 * Drives the batch backup screen under Robolectric: it installs fake packages with an apk and a
 * data folder, selects them through search, row taps, select-all or the per-row select view, then
 * confirms and checks what lands in the backup folder. The root-given test expects each apk copied
 * byte for byte as pkg.apk.backup and its data packed as pkg.tar.gz without lib/ and cache/, after
 * which the selection and the bottom bar reset. The other test runs without root and only
 * exercises the selection bar.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BackupBatchTest extends BackupTestBase {
    /** Installs a package with an apk file and a data folder holding files, lib/ and cache/. */
    private File install(String pkg, String label) throws Exception {
        // The apk's bytes are just the label, so the backup copy can be compared byte for byte
        // with the source.
        File apk = tmp.newFile(pkg + ".apk");
        Files.write(apk.toPath(), label.getBytes());
        File data = tmp.newFolder("data", pkg);
        // One file each under shared_prefs, lib and cache, so the archive listing can show the
        // first kept and the other two left out.
        for (String f : new String[] {"shared_prefs/p.xml", "lib/libx.so", "cache/c.tmp"}) {
            new File(data, f).getParentFile().mkdirs();
            Files.write(new File(data, f).toPath(), f.getBytes());
        }
        PackageInfo info = info(pkg, label);
        // Both source paths point at the temp apk, and the package is registered with the shadow
        // package manager so the screen lists it.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.dataDir = data.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        return apk;
    }

    private BatchBackupActivity start() throws Exception {
        BatchBackupActivity a = Robolectric.buildActivity(BatchBackupActivity.class).setup().get();
        // The list loads off the main thread; the loading view turning GONE marks the adapter as
        // ready.
        waitFor(() -> a.findViewById(R.id.select_loading_view).getVisibility() == View.GONE);
        return a;
    }

    @Test
    public void selectedAppsAreBackedUpWithTheirDataThenTheSelectionClears() throws Exception {
        root(true);
        File notes = install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
        BatchBackupActivity a = start();
        assertEquals(2, a.adapter.getCount());

        ((EditText) a.findViewById(R.id.search_box)).setText("not");
        assertEquals(1, a.adapter.getCount());
        View row = a.adapter.getView(0, null, a.listView);
        a.listView.performItemClick(row, 0, 0);
        assertTrue(a.adapter.getFilteredItem(0).backupSelected);
        assertEquals(a.getString(R.string.progress_backup_yes), text(row, R.id.label_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_bar).getVisibility());
        ((EditText) a.findViewById(R.id.search_box)).setText("");
        // The search is cleared first so that select-all covers both apps.
        a.findViewById(R.id.select_all_btn).performClick();
        assertEquals(2, a.countSelected());

        a.findViewById(R.id.bottom_bar_btn).performClick();
        clickPositive();
        waitFor(() -> a.getString(R.string.toast_backup_finished).equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar advances one step per selected app, so two apps end at 2.
        assertEquals(2, a.busyDialog.progressBar.getProgress());

        assertArrayEquals(Files.readAllBytes(notes.toPath()),
                Files.readAllBytes(new File(dir, "com.example.notes.apk.backup").toPath()));
        assertTrue(new File(dir, "com.example.maps.apk.backup").exists());
        // Lists the archive with the system tar; the \A delimiter makes Scanner return the whole
        // output as one token.
        Process tar = new ProcessBuilder("tar", "tzf", dir + "/com.example.notes.tar.gz").start();
        String listing = new Scanner(tar.getInputStream()).useDelimiter("\\A").next();
        assertTrue(listing, listing.contains("com.example.notes/shared_prefs/p.xml"));
        assertFalse(listing, listing.contains("lib/") || listing.contains("cache/"));
        assertEquals(0, a.countSelected());
        assertEquals(View.GONE, a.findViewById(R.id.bottom_bar).getVisibility());
    }

    @Test
    public void theSelectViewTogglesOneAppAndHidesTheBarAtZero() throws Exception {
        install("com.example.notes", "Notes");
        BatchBackupActivity a = start();
        View check = a.adapter.getView(0, null, a.listView).findViewById(R.id.select_view);
        check.performClick();
        assertEquals(1, a.countSelected());
        assertEquals("1", text(a.findViewById(R.id.bottom_bar_btn), R.id.count));
        check.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.bottom_bar).getVisibility());
        // With nothing selected, the bar button opens no dialog.
        a.findViewById(R.id.bottom_bar_btn).performClick();
        assertEquals(0, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }
}
