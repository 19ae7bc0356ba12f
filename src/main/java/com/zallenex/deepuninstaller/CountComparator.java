package com.zallenex.deepuninstaller;

import java.util.Comparator;

/**
 * Orders by AppItem.launchCount, lowest first; equal values compare as 0.
 */
final class CountComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj1) {
        ListItem item1 = (ListItem) obj;
        ListItem item2 = (ListItem) obj1;
        return Long.valueOf(((AppItem) item1.data).launchCount).compareTo(
                (long) ((AppItem) item2.data).launchCount);
    }
}
