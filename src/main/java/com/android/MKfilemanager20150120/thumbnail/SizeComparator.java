/*
 * Orders FileItem objects for size sorting: type 1 items come before type 0 items, type 0 pairs
 * compare by name, and all other pairs compare by ascending size.
 */
package com.android.MKfilemanager20150120.thumbnail;

import java.text.Collator;
import java.util.Comparator;

class SizeComparator implements Comparator {

    public int compareItems(FileItem fileitem, FileItem fileitem1) {
        int result = 0;
        // There is no null check here, so a null item throws NullPointerException, which
        // FileSorter.sort catches before falling back to name order.
        if (fileitem.getType() == 0 && fileitem1.getType() == 1)
            result = 1;
        else if (fileitem.getType() == 1 && fileitem1.getType() == 0)
            result = -1;
        else if (fileitem.getType() == 0 && fileitem1.getType() == 0)
            result = Collator.getInstance().compare(fileitem.getName(), fileitem1.getName());
        else
            result = Long.valueOf(fileitem.getSize()).compareTo(Long.valueOf(fileitem1.getSize()));
        return result;
    }

    public int compare(Object obj, Object obj1) {
        return compareItems((FileItem) obj, (FileItem) obj1);
    }

    final FileSorter sorter;

    SizeComparator(FileSorter filesorter) {
        sorter = filesorter;
    }
}
