/*
 * Orders FileItem objects by name, after putting type 0 items before type 1 items.
 */
package com.android.MKfilemanager20150120.thumbnail;

import java.text.Collator;
import java.util.Comparator;

class NameComparator implements Comparator {

    public int compareItems(FileItem fileitem, FileItem fileitem1) {
        int result = 0;
        // A null on either side leaves result at 0, so the pair compares equal.
        if (fileitem != null && fileitem1 != null)
            if (fileitem.getType() == 0 && fileitem1.getType() == 1)
                result = -1;
            else if (fileitem.getType() == 1 && fileitem1.getType() == 0)
                result = 1;
            else {
                // A Collator is fetched for every comparison, so it follows whatever default
                // locale is current at that moment.
                result = Collator.getInstance().compare(fileitem.getName(), fileitem1.getName());
            }
        return result;
    }

    public int compare(Object obj, Object obj1) {
        return compareItems((FileItem) obj, (FileItem) obj1);
    }

    final FileSorter sorter;

    NameComparator(FileSorter filesorter) {
        sorter = filesorter;
    }
}
