/*
 * Orders ListItems by their AppItem's essential flag. Boolean.compareTo puts false before true, so
 * non-essential apps come first.
 */
package com.zallenex.deepuninstaller;

import java.util.Comparator;

final class FlagComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj1) {
        ListItem item1 = (ListItem) obj;
        ListItem item2 = (ListItem) obj1;
        return Boolean.valueOf(((AppItem) item1.data).essential).compareTo(
                ((AppItem) item2.data).essential);
    }
}
