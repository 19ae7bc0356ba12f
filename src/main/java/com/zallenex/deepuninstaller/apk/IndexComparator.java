package com.zallenex.deepuninstaller.apk;

import java.util.Comparator;

final class IndexComparator implements Comparator {
    public final int compare(final Object object1, final Object object2) {
        ApkItem apkItem1 = (ApkItem) object1;
        ApkItem apkItem2 = (ApkItem) object2;
        // Orders by statusCode ascending; the values are boxed to use compareTo.
        final Integer index1 = apkItem1.statusCode;
        final Integer index2 = apkItem2.statusCode;
        return index1.compareTo(index2);
    }
}
