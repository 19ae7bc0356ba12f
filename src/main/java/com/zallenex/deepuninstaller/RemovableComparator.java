package com.zallenex.deepuninstaller;

import java.util.Comparator;

/**
 * Sort items by their removable flag.
 */
final class RemovableComparator implements Comparator {
    
    public final int compare(final Object object1, final Object object2) {
        AppItem item1 = (AppItem) object1;
        AppItem item2 = (AppItem) object2;
        // Compares removable flags. Boolean order puts false first, so non-removable items sort
        // ahead.
        final Boolean removable1 = item1.removable;
        final Boolean removable2 = item2.removable;
        return removable1.compareTo(removable2);
    }
    
}
