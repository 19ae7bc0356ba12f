package com.zallenex.deepuninstaller;

import java.util.Comparator;

/**
 * Sort items by their system-app flag.
 */
final class SystemAppComparator implements Comparator {
    
    public final int compare(final Object object1, final Object object2) {
        AppItem item1 = (AppItem) object1;
        AppItem item2 = (AppItem) object2;
        // Compares system-app flags. Boolean order puts false first, so non-system items sort
        // ahead.
        final Boolean system1 = item1.systemApp;
        final Boolean system2 = item2.systemApp;
        return system1.compareTo(system2);
    }
    
}
