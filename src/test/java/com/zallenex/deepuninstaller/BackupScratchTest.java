package com.zallenex.deepuninstaller;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class BackupScratchTest {
    @Test
    public void parse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File ap = new File("/tmp/b-backup/res/resources.ap_");
        File dst = File.createTempFile("xyz", ".apk.backup");
        Files.copy(ap.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        PackageManager pm = app.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(dst.getPath(), 0);
        System.out.println("PI=" + pi + " " + (pi == null ? "" : pi.packageName + " v=" + pi.versionName + " label=" + pi.applicationInfo.labelRes + " icon=" + pi.applicationInfo.icon));
        if (pi != null) {
            pi.applicationInfo.sourceDir = dst.getPath(); pi.applicationInfo.publicSourceDir = dst.getPath();
            System.out.println("TEXT=" + pm.getText(pi.packageName, pi.applicationInfo.labelRes, pi.applicationInfo));
            System.out.println("ICON=" + pi.applicationInfo.loadIcon(pm));
        }
    }
}
