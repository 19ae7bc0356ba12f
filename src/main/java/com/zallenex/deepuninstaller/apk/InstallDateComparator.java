package com.zallenex.deepuninstaller.apk;

import java.util.Comparator;

final class InstallDateComparator implements Comparator {
    public final int compare(final Object object1, final Object object2) {
        ApkItem apkItem1 = (ApkItem) object1;
        ApkItem apkItem2 = (ApkItem) object2;
        // Orders by file lastModified, oldest first. Explicit comparisons avoid the overflow that
        // subtracting longs could cause.
        final Long installDate1 = apkItem1.info.lastModified;
        final Long installDate2 = apkItem2.info.lastModified;
        return (installDate1 > installDate2 ? 1 : (installDate1 < installDate2 ? -1 : 0));
    }
}
