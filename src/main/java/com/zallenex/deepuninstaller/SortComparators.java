/*
 * Maps an integer sort code to a shared Comparator over ListItems. Each comparator is created
 * lazily on its first request and cached in a static field. Each descending comparator reverses
 * its ascending partner by swapping the arguments.
 */
package com.zallenex.deepuninstaller;

import java.util.Comparator;

public final class SortComparators {
    /**
     * Each cache field stays null until getComparator is first asked for its code. The comparators
     * hold no fields, so one instance serves every sort.
     */
    private static Comparator nameAscComparator = null;

    private static Comparator nameDescComparator = null;

    private static Comparator sizeAscComparator = null;

    private static Comparator sizeDescComparator = null;

    private static Comparator dateAscComparator = null;

    private static Comparator dateDescComparator = null;

    private static Comparator countComparator = null;

    private static Comparator flagComparator = null;

    /**
     * Returns one shared comparator per code, created on first use; unknown codes give null. Codes
     * 10 and 0 order by label, ascending and descending. Codes 12 and 1 order by installTime, and
     * 14 and 2 by cacheSize, ascending and descending. Code 4 orders by essential, and 3 by
     * launchCount.
     */
    static Comparator getComparator(int i) {
        // Example: the first call with 14 builds a SizeAscComparator and stores it, and the next
        // call with 14 returns that same object.
        if (10 == i) {
            if (nameAscComparator == null)
                nameAscComparator = new NameAscComparator();
            return nameAscComparator;
        } else if (0 == i) {
            if (nameDescComparator == null)
                nameDescComparator = new NameDescComparator();
            return nameDescComparator;
        } else if (12 == i) {
            if (dateAscComparator == null)
                dateAscComparator = new DateAscComparator();
            return dateAscComparator;
        } else if (1 == i) {
            if (dateDescComparator == null)
                dateDescComparator = new DateDescComparator();
            return dateDescComparator;
        } else if (14 == i) {
            if (sizeAscComparator == null)
                sizeAscComparator = new SizeAscComparator();
            return sizeAscComparator;
        } else if (2 == i) {
            if (sizeDescComparator == null)
                sizeDescComparator = new SizeDescComparator();
            return sizeDescComparator;
        } else if (4 == i) {
            // Code 4 lists non-essential apps before essential ones, because false sorts before
            // true.
            if (flagComparator == null)
                flagComparator = new FlagComparator();
            return flagComparator;
        } else if (3 == i) {
            if (countComparator == null)
                countComparator = new CountComparator();
            return countComparator;
        } else {
            // Any code other than 0 to 4, 10, 12 and 14 lands here, including 11 and 13.
            return null;
        }
    }
}
