/*
 * Orders APK items oldest first by last-modified time: for times 100 and 200 the result is -1, so
 * the older item comes first.
 */
package com.zallenex.deepuninstaller.apk;

import java.util.Comparator;

final class ModifiedDateComparator implements Comparator {
    public final int compare(final Object object1, final Object object2) {
        ApkItem apkItem1 = (ApkItem) object1;
        ApkItem apkItem2 = (ApkItem) object2;
        final Long modified1 = apkItem1.info.lastModified;
        final Long modified2 = apkItem2.info.lastModified;
        return (modified1 > modified2 ? 1 : (modified1 < modified2 ? -1 : 0));
    }
}
