/*
 * Orders FileItem objects for date sorting. Items of type 0 come before items of type 1 whatever
 * their dates, and all other pairs compare by getDate() in ascending order.
 */
package com.android.MKfilemanager20150120.thumbnail;

import java.util.Comparator;

class DateComparator implements Comparator {

    public int compareItems(FileItem fileitem, FileItem fileitem1) {
        int result = 0;
        // If either item is null, result stays 0 and the pair compares equal.
        if (fileitem != null && fileitem1 != null)
            if (fileitem.getType() == 0 && fileitem1.getType() == 1)
                result = -1;
            else if (fileitem.getType() == 1 && fileitem1.getType() == 0)
                result = 1;
            else {
                Long d1 = Long.valueOf(fileitem.getDate());
                Long d2 = Long.valueOf(fileitem1.getDate());
                result = d1.compareTo(d2);
            }
        else
        	result = 0;
        return result;
    }

    public int compare(Object obj, Object obj1) {
        return compareItems((FileItem) obj, (FileItem) obj1);
    }

    final FileSorter sorter;

    DateComparator(FileSorter filesorter) {
        sorter = filesorter;
    }
}
