/*
 * Orders APK items by ascending status code; this is sort index 0, which the sort dialog
 * preselects when no choice is stored.
 */
package com.zallenex.deepuninstaller.apk;

import java.util.Comparator;

final class StatusComparator implements Comparator {
    public final int compare(final Object object1, final Object object2) {
        ApkItem apkItem1 = (ApkItem) object1;
        ApkItem apkItem2 = (ApkItem) object2;
        final Integer status1 = apkItem1.statusCode;
        final Integer status2 = apkItem2.statusCode;
        return status1.compareTo(status2);
    }
}
