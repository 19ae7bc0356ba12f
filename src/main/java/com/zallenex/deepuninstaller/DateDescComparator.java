/*
 * Orders ListItems by their AppItem's installTime, newest first, by comparing the two arguments in
 * swapped order.
 */
package com.zallenex.deepuninstaller;

import java.util.Comparator;

final class DateDescComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj1) {
        ListItem item1 = (ListItem) obj;
        ListItem item2 = (ListItem) obj1;
        return Long.valueOf(((AppItem) item2.data).installTime).compareTo(
                ((AppItem) item1.data).installTime);
    }
}
