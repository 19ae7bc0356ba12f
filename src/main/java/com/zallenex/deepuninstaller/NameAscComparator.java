/*
 * Orders ListItems by AppItem label with String.compareTo, so the order is case-sensitive and
 * ASCII uppercase sorts before lowercase.
 */
package com.zallenex.deepuninstaller;

import java.util.Comparator;

final class NameAscComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj1) {
        ListItem item1 = (ListItem) obj;
        ListItem item2 = (ListItem) obj1;
        return ((AppItem) item1.data).label
                .compareTo(((AppItem) item2.data).label);
    }
}
