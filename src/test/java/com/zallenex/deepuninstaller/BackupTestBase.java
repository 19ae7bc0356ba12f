package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the backup-area tests: a temp backup folder, the root shell, dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackupTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    File dir;
    File rootLog;

    @Before
    public void setUpBackupFolder() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = tmp.newFolder("backup");
        DeepUninstallerApp.backupDir = dir.getPath();
        rootLog = new File(tmp.getRoot(), "su.log");
        root(false);
    }

    /**
     * Root given: a su that logs each line, answers `id` as uid 0 and runs in sh only the lines
     * whose quoted paths all lie in the test's temp folder (and the shell's end mark); other lines
     * (e.g. a restore into "/") are only logged.
     */
    void root(boolean given) throws Exception {
        File su = new File(tmp.getRoot(), given ? "su-yes" : "su-no");
        String t = tmp.getRoot().getPath();
        String body = given ? "s=0; while IFS= read -r l; do echo \"$l\" >> '" + rootLog + "'; case \"$l\" in"
                + " id) echo 'uid=0(root)';; 'echo __roottools_done__'*) (exit $s); eval \"$l\";;"
                + " *'" + t + "'*) if printf '%s\\n' \"$l\" | sed \"s#'" + t + "[^']*'##g\" | grep -q \"[\\\"']/\";"
                + " then s=0; else eval \"$l\"; s=$?; fi;; *) s=0;; esac; done\n" : "exit 1\n";
        Files.write(su.toPath(), ("#!/bin/sh\n" + body).getBytes());
        su.setExecutable(true);
        System.setProperty("roottools.su", su.getPath());
    }

    String rootCommands() throws Exception {
        return rootLog.exists() ? new String(Files.readAllBytes(rootLog.toPath())) : "";
    }

    /** A real apk: this project's aapt output (manifest and resources of this app's package). */
    File realApk(String name) throws Exception {
        Properties config = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File apk = new File(dir, name);
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
        return apk;
    }

    /** A backup file whose archive reads as the given package and label. */
    File fakeBackup(String pkg, String label) throws Exception {
        File apk = new File(dir, pkg + ".apk.backup");
        Files.write(apk.toPath(), new byte[100]);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info(pkg, label));
        return apk;
    }

    static PackageInfo info(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "3.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps item i of the latest AlertBuilder dialog's list. */
    static void clickItem(int i) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(R.id.alert_content_layout);
        ((ListView) content.getChildAt(content.getChildCount() - 1)).performItemClick(null, i, i);
    }

    /** Taps the latest dialog's confirming button (a lone one sits in the center). */
    static void clickPositive() {
        Dialog d = ShadowDialog.getLatestDialog();
        View ok = d.findViewById(R.id.alert_bottombar_ok);
        (ok.getVisibility() == View.VISIBLE ? ok : d.findViewById(R.id.alert_bottombar_center)).performClick();
    }
}
