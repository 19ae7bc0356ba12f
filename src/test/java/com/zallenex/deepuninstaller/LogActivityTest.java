/*
 * Logs two uninstalls through DeepUninstallerApp, opens LogActivity and checks its rows, the
 * backup mark, the clear action and the finish button.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.text.format.Formatter;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LogActivityTest extends BackupTestBase {
    private static AppItem uninstalled(String pkg, String label, String source, boolean system) {
        AppItem item = new AppItem(pkg);
        item.label = label;
        item.source = source;
        item.systemApp = system;
        item.cacheSize = 2048;
        item.version = "2.0";
        return item;
    }

    @Test
    public void logShowsUninstallsNewestFirstAndClearEmptiesIt() throws Exception {
        DeepUninstallerApp deep = DeepUninstallerApp.getInstance();
        deep.logUninstall(uninstalled("com.example.maps", "Maps", "/data/app/maps.apk", false));
        // Keeps the two log entries apart in time, so Clock is strictly the newer one and must
        // take row 0.
        Thread.sleep(5);
        // A file named after Clock's apk with the system backup suffix, in the base class's dir,
        // is what makes Clock's row read as backed up; Maps has no such file.
        new File(dir, "Clock.apk.system.backup").createNewFile();
        deep.logUninstall(uninstalled("com.android.clock", "Clock", "/system/app/Clock.apk", true));
        LogActivity a = Robolectric.buildActivity(LogActivity.class).setup().get();

        assertEquals(2, a.adapter.getCount());
        View clock = a.adapter.getView(0, null, a.listView);
        assertEquals("Clock(system app) uninstalled", text(clock, R.id.log_app));
        assertEquals(a.getString(R.string.has_BackUp), text(clock, R.id.hasBackUp));
        View maps = a.adapter.getView(1, null, a.listView);
        assertEquals("Maps(user app) uninstalled", text(maps, R.id.log_app));
        assertEquals(a.getString(R.string.not_BackUp), text(maps, R.id.hasBackUp));
        // The 2048 bytes set in uninstalled pass through Formatter.formatFileSize, so the expected
        // text follows the test's locale.
        assertEquals("Size " + Formatter.formatFileSize(a, 2048) + " Version 2.0", text(maps, R.id.log_details));

        // Clearing goes through a confirm dialog; after the positive button, both the adapter and
        // log_table are empty.
        a.findViewById(R.id.moreActions).performClick();
        clickPositive();
        assertEquals(0, a.adapter.getCount());
        assertEquals(0, DatabaseUtils.queryNumEntries(deep.getDbHelper().getReadableDatabase(), "log_table"));
        a.findViewById(R.id.finish_button).performClick();
        assertTrue(a.isFinishing());
    }
}
