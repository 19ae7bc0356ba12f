/*
 * Orders APK items by label with String.compareTo, which is case-sensitive by character code, so
 * "Zoo" sorts before "apple".
 */
package com.zallenex.deepuninstaller.apk;

import java.util.Comparator;

final class LabelComparator implements Comparator {
    public final int compare(final Object object1, final Object object2) {
        ApkItem apkItem1 = (ApkItem) object1;
        ApkItem apkItem2 = (ApkItem) object2;
        final String label1 = apkItem1.info.label;
        final String label2 = apkItem2.info.label;
        return label1.compareTo(label2);
    }
}
