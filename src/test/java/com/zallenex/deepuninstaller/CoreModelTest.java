/*
 * Checks three pieces of the app model against one Robolectric application context. The first test
 * covers how AppUtils.createAppEntry turns an installed package into an AppItem row. The second
 * covers how each code accepted by SortComparators.getComparator orders a fixed set of rows. The
 * third covers how AppInfoCache stores an icon and label so that a new instance can read them
 * back. In the sort test, row builds the rows and order turns a sorted copy into one string of
 * labels, so one string compares a whole ordering.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreModelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Robolectric's application; its package manager and shared preferences are the ones the code
     * under test reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Makes missing parent folders first, then writes the text as UTF-8 and returns the same file,
     * so a test can create and place a file in one expression.
     */
    private static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void createAppEntryBuildsTheRowOfAnInstalledPackage() throws Exception {
        File apk = write(new File(tmp.getRoot(), "notes.apk"), "apk bytes");
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.notes";
        pi.versionName = "1.2";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Notes";
        pi.applicationInfo.dataDir = "/data/data/com.example.notes";
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.publicSourceDir = apk.getPath();
        PackageManager pm = context.getPackageManager();
        // installPackage makes the package visible to getPackageInfo below, and that is what
        // createAppEntry is handed.
        shadowOf(pm).installPackage(pi);
        // the launch count kept by LocalService
        context.getSharedPreferences("qidong", Context.MODE_PRIVATE).edit()
                .putInt(pi.packageName, 7).commit();

        AppItem item = AppUtils.createAppEntry(context, pm,
                pm.getPackageInfo(pi.packageName, 0), null);

        assertEquals("Notes", item.label);
        assertEquals("1.2", item.version);
        assertEquals("/data/data/com.example.notes", item.dataPath);
        assertEquals(apk.getPath(), item.source);
        // cacheSize comes out as the apk file's length, here the 9 bytes of "apk bytes".
        assertEquals(apk.length(), item.cacheSize);
        assertEquals(7, item.launchCount);
        assertFalse(item.systemApp);
        // the label went into the cache, where the next scan finds it
        assertEquals("Notes", DeepUninstallerApp.getInstance().getTaskManager()
                .getEntry(pi.packageName).label);
    }

    private static ListItem row(String label, long time, long size, int count, boolean selected) {
        AppItem app = new AppItem("pkg." + label);
        app.label = label;
        app.installTime = time;
        app.cacheSize = size;
        app.launchCount = count;
        app.essential = selected;
        return new ListItem(app);
    }

    /**
     * Sorts a copy so the shared rows list keeps its a, b, c, d order for every code; the result
     * is the labels joined, for example "bdac".
     */
    private static String order(List<ListItem> rows, int code) {
        List<ListItem> sorted = new ArrayList<ListItem>(rows);
        Collections.sort(sorted, SortComparators.getComparator(code));
        StringBuilder sb = new StringBuilder();
        for (ListItem r : sorted) {
            sb.append(((AppItem) r.data).label);
        }
        return sb.toString();
    }

    @Test
    public void eachSortCodeOrdersByItsField() {
        List<ListItem> rows = new ArrayList<ListItem>();
        rows.add(row("a", 3, 2, 3, true));
        rows.add(row("b", 1, 4, 4, false));
        rows.add(row("c", 4, 3, 1, false));
        rows.add(row("d", 2, 1, 2, false));
        // Worked against the rows above: 10 and 0 order by label up and down, and 12 and 1 by
        // install time (b=1, d=2, a=3, c=4 gives bdac, reversed cadb). 14 and 2 order by size
        // (d=1, a=2, c=3, b=4 gives dacb and bcad), and 3 by launch count, fewest first (cdab).
        // Code 4 puts a, the one row with essential set, after the others, which keep their list
        // order because Collections.sort is stable.
        int[] codes = { 10, 0, 12, 1, 14, 2, 3, 4 };
        String[] expected = { "abcd", "dcba", "bdac", "cadb", "dacb", "bcad", "cdab", "bcda" };
        String[] got = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            got[i] = order(rows, codes[i]);
        }
        assertArrayEquals(expected, got);
        // An unknown code gives null rather than a default comparator.
        assertNull(SortComparators.getComparator(99));
    }

    @Test
    public void cacheEntriesSurviveAReload() {
        BitmapDrawable icon = new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Saving through one instance and reading through a fresh one shows the entry is kept in
        // storage, not only in the first object.
        assertTrue(new AppInfoCache(context).save("com.example.mail", icon, "Mail"));

        AppDisplayInfo reloaded = new AppInfoCache(context).getEntry("com.example.mail");
        assertNotNull(reloaded);
        assertEquals("Mail", reloaded.label);
        assertNotNull(reloaded.icon);
    }
}
