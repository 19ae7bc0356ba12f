/*
 * Ranks ApkItem objects by info.size; equal sizes return 0, so a stable sort keeps their earlier
 * order.
 */
package com.zallenex.deepuninstaller.apk;

import java.util.Comparator;

final class SizeComparator implements Comparator {
    public final int compare(final Object object1, final Object object2) {
        ApkItem apkItem1 = (ApkItem) object1;
        ApkItem apkItem2 = (ApkItem) object2;
        // Orders by file size, smallest first.
        final Long size1 = apkItem1.info.size;
        final Long size2 = apkItem2.info.size;
        // The Long values are unboxed for the > and < tests, so a null size throws.
        return (size1 > size2 ? 1 : (size1 < size2 ? -1 : 0));
    }
}
