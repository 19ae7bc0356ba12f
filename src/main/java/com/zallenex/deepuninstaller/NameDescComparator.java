/*
 * Reverses the label order by swapping the arguments. A null label throws NullPointerException.
 */
package com.zallenex.deepuninstaller;

import java.util.Comparator;

final class NameDescComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj1) {
        ListItem item1 = (ListItem) obj;
        ListItem item2 = (ListItem) obj1;
        return ((AppItem) item2.data).label
                .compareTo(((AppItem) item1.data).label);
    }
}
