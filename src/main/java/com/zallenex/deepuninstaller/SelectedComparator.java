package com.zallenex.deepuninstaller;

import java.util.Comparator;

/**
 * Sort items by their removable flag.
 */
final class SelectedComparator implements Comparator {
    
    public final int compare(final Object object1, final Object object2) {
        AppItem item1 = (AppItem) object1;
        AppItem item2 = (AppItem) object2;
        // Compares removable flags. Boolean order puts false first, so non-removable items sort
        // ahead.
        final Boolean selected1 = item1.systemApp;
        final Boolean selected2 = item2.systemApp;
        return selected1.compareTo(selected2);
    }
    
}
