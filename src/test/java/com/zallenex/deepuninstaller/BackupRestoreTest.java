/*
 * Covers the backup hub, the list of saved backups, and its restore and delete paths, using the
 * base class's temp backup folder and fake su. The hub's tagged rows start the backup list, batch
 * backup and log screens, and its auto-backup row writes AppSettings. The list comes from an
 * asynchronous scan that reads each .apk.backup file as a package archive. The tests then act
 * through the per-row dialog, where item 0 restores and item 1 deletes, or through selection and
 * the bottom bar. They check the files, toasts and started intents, and with root also the shell
 * lines the fake su logged.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BackupRestoreTest extends BackupTestBase {
    private BackupActivity list() throws Exception {
        BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // The scan runs as an AsyncTask; waiting until it is FINISHED makes the adapter contents
        // final.
        waitFor(() -> a.scanTask.getStatus() == AsyncTask.Status.FINISHED);
        return a;
    }

    /**
     * Restores without root hand off to the package installer: a VIEW intent on the file Uri with
     * the apk MIME type.
     */
    private void assertInstallerFor(File apk, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void hubShowsTheFolderAndEachRowOpensItsScreen() {
        BackupRestoreActivity hub = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        assertEquals(hub.getString(R.string.BACKUP_DIR, dir.getPath()), text(hub.getWindow().getDecorView(), R.id.backup_dir_tv));
        // Each pair is a row tag and the activity its click must start; getNextStartedActivity
        // consumes one intent per click, so each check follows its own click.
        Object[][] rows = {{"revert", BackupActivity.class}, {"batch_backup", BatchBackupActivity.class}, {"log", LogActivity.class}};
        for (Object[] row : rows) {
            hub.container.findViewWithTag(row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        hub.findViewById(R.id.close_btn).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void autoBackupRowWritesTheSettingTheUninstallPathsRead() {
        BackupRestoreActivity hub = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        CheckBox box = (CheckBox) hub.container.findViewWithTag("autoBackUp");
        ((View) box.getParent()).performClick();
        assertTrue(box.isChecked());
        assertTrue(new AppSettings(app).isAutoBackUp());
        ((View) box.getParent()).performClick();
        assertFalse(new AppSettings(app).isAutoBackUp());
    }

    @Test
    public void listReadsLabelVersionSizeAndIconFromEachBackupArchive() throws Exception {
        // realApk copies this project's own apk, so the parsed label and package are this app's.
        File apk = realApk(app.getPackageName() + ".apk.backup");
        // Three entries that must not become rows: archive bytes that cannot be parsed, a name
        // without .backup, and a directory; only the real apk gives a row, hence a count of 1.
        Files.write(new File(dir, "broken.apk.backup").toPath(), "not an apk".getBytes());
        realApk("other.apk");
        new File(dir, "folder.backup").mkdir();
        BackupActivity a = list();

        assertEquals(1, a.adapter.getCount());
        BackupItem item = (BackupItem) a.adapter.getItem(0);
        assertEquals("Deep Uninstaller", item.label);
        assertEquals(app.getPackageName(), item.packageName);
        assertNotNull(item.icon);
        assertFalse(item.systemApp);
        assertEquals(dir + "/" + app.getPackageName() + ".tar.gz", item.dataPath);
        View row = a.adapter.getView(0, null, a.listView);
        assertEquals("Version 1.0 Size " + Formatter.formatFileSize(a, apk.length()), text(row, R.id.detail));
    }

    @Test
    public void dialogDeleteRemovesTheApkItsOdexAndItsDataArchive() throws Exception {
        root(true);
        // A system backup name; the test expects the odex sharing the stem Uninstaller and the
        // data archive named by package to be deleted along with it.
        File apk = realApk("Uninstaller.apk.system.backup");
        File odex = new File(dir, "Uninstaller.odex");
        File data = new File(dir, app.getPackageName() + ".tar.gz");
        odex.createNewFile();
        data.createNewFile();
        BackupActivity a = list();
        // A null view at position 0 is enough to open the row's action dialog, whose header shows
        // the package name.
        a.listView.performItemClick(null, 0, 0);
        assertEquals(a.getString(R.string.PACKAGE_HEAD, app.getPackageName()),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.backup_name));
        clickItem(1);
        clickPositive();

        assertFalse(apk.exists() || odex.exists() || data.exists());
        assertEquals(0, a.adapter.getCount());
        assertEquals(a.getString(R.string.delete_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogDeleteOfAVanishedFileKeepsTheRow() throws Exception {
        File apk = realApk(app.getPackageName() + ".apk.backup");
        BackupActivity a = list();
        a.listView.performItemClick(null, 0, 0);
        clickItem(1);
        // The file is removed between choosing delete and confirming, so the delete fails, the row
        // stays and the failure toast shows.
        apk.delete();
        clickPositive();
        assertEquals(1, a.adapter.getCount());
        assertEquals(a.getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogRestoreWithoutRootOpensTheInstallerOrSaysTheApkIsGone() throws Exception {
        File apk = realApk(app.getPackageName() + ".apk.backup");
        BackupActivity a = list();
        a.listView.performItemClick(null, 0, 0);
        clickItem(0);
        assertInstallerFor(apk, shadowOf(a).getNextStartedActivity());

        apk.delete();
        // Without the apk no activity starts; the toast arrives asynchronously, hence waitFor.
        a.listView.performItemClick(null, 0, 0);
        clickItem(0);
        assertNull(shadowOf(a).getNextStartedActivity());
        waitFor(() -> a.getString(R.string.cant_install_because_no_apk, "Deep Uninstaller").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void selectedBackupsRestoreAsRootWithProgress() throws Exception {
        root(true);
        realApk(app.getPackageName() + ".apk.backup");
        File notes = fakeBackup("com.example.notes", "Notes");
        BackupActivity a = list();
        for (int i = 0; i < 2; i++) {
            // Tapping right_frame on each of the two rows selects it; which row is which is not
            // asserted.
            a.adapter.getView(i, null, a.listView).findViewById(R.id.right_frame).performClick();
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_bar).getVisibility());
        assertEquals("2", text(a.findViewById(R.id.bottom_bar_btn), R.id.count));
        // The mode toggle switches the bar from its default action to restore, as its title then
        // shows.
        a.modeToggle.performClick();
        assertEquals(a.getString(R.string.restore), text(a.findViewById(R.id.bottom_bar_btn), R.id.topbar_title));
        a.findViewById(R.id.bottom_bar_btn).performClick();
        ProgressDialog progress = a.busyDialog;
        assertEquals(2, progress.progressBar.getMax());
        // The dialog closes when the restore work ends, and the progress bar keeps its final count
        // of 2.
        waitFor(() -> !progress.isShowing());

        assertEquals(2, progress.progressBar.getProgress());
        String commands = rootCommands();
        // The fake su logs every line but only logs the tar that extracts into "/", so only the
        // command text is checked, including the excluded lib folder.
        assertTrue(commands, commands.contains("pm install -r -f '" + notes + "'"));
        assertTrue(commands, commands.contains("tar xzf '" + dir + "/" + app.getPackageName() + ".tar.gz' -C \"/\" -x"
                + " --exclude 'data/data/" + app.getPackageName() + "/lib'"));
        // The backup of this app's own package, which is installed while the test runs, gives the
        // already-exists toast.
        assertTrue(ShadowToast.showedToast(a.getString(R.string.restore_app_exist, "Deep Uninstaller")));
        // pm cannot install here, so the installer is offered instead
        assertInstallerFor(notes, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void selectAllThenTheBarDeletesTheSelectedBackups() throws Exception {
        File mine = realApk(app.getPackageName() + ".apk.backup");
        File notes = fakeBackup("com.example.notes", "Notes");
        BackupActivity a = list();
        // Without pressing the mode toggle the bar deletes, and no root is needed for files in the
        // temp folder.
        a.selectAllButton.performClick();
        assertEquals(2, a.countSelected());
        assertEquals("2", text(a.findViewById(R.id.bottom_bar_btn), R.id.count));
        assertEquals(View.VISIBLE, a.modeToggle.getVisibility());
        a.findViewById(R.id.bottom_bar_btn).performClick();

        assertFalse(mine.exists() || notes.exists());
        assertEquals(0, a.adapter.getCount());
        // A second press with nothing left selected only shows the no_backup_selected toast.
        a.findViewById(R.id.bottom_bar_btn).performClick();
        waitFor(() -> a.getString(R.string.no_backup_selected).equals(ShadowToast.getTextOfLatestToast()));
        a.doneButton.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.bottom_bar).getVisibility());
    }
}
